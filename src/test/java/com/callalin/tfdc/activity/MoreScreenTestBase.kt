/*
 * Sets up the fixture shared by the more-tab screen tests. Before each test it installs a fake key
 * store and points the app API's URL property at the server that SdkServerTestBase provides. After
 * each test it clears the stored preferences, the SDK-started flag and that property. signInToApp
 * signs a user in through the SDK and drives the login activity until it finishes, so a subclass
 * calls it only after this setup has run. findText searches a view tree for visible views with a
 * given text.
 */
package com.callalin.tfdc.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.tfdc.FakeAndroidKeyStore
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.data.TCUserInfo
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * The more tab's screens against the stand-ins: the app API points at the stand-in server, and a user signs in
 * through the SDK, whom the app then stores as after its login.
 */
abstract class MoreScreenTestBase : SdkServerTestBase() {

    @Before
    fun pointAppApi() {
        FakeAndroidKeyStore.install()
        // The trailing slash lets the API's relative paths join the base URL; clearUser removes
        // the property again so it does not reach later tests.
        System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
    }

    @After
    fun clearUser() {
        TCPref.getPref().getPreferences()?.edit()?.clear()?.apply() // the signed-in user's record: user info, device id
        // Reset together with the preferences, so the next test does not begin with the flag
        // already set.
        TCApplication.GsSdkInfo.isStarted = false
        System.clearProperty(TCAppApi.API_URL_PROPERTY)
    }

    /**
     * A user of [type] signed in through the SDK (signIn); the login screen then asks the SDK for the user info as
     * after its own sign-in (startGsSdk), and the app stores the user and goes on to the main screen. The stored user.
     */
    protected fun signInToApp(type: Int): TCUserInfo {
        signIn(type)
        val login = open(TCLoginActivity::class.java)
        login.startGsSdk()
        // The login's work completes asynchronously, and the activity finishing is what marks it
        // done.
        awaitMain { login.isFinishing }
        // The intent is only taken off the queue, so a later nextStartedActivity check in a test
        // sees that test's own intents.
        shadowOf(login).nextStartedActivity // the main screen it starts: a test opens its own screen
        // The user is asserted non-null because the login stores it before finishing; a null here
        // means the login never completed.
        return TCPref.getUserInfo()!!
    }

    /** The shown views under [view] whose text is [text]. */
    protected fun findText(view: View, text: CharSequence): List<TextView> = when {
        // A view that is not visible yields nothing, and neither do its children, even when their
        // text matches.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView && view.text.toString() == text.toString() -> listOf(view)
        // Children are searched depth-first in index order, so the results keep the order of the
        // view tree.
        view is ViewGroup -> (0 until view.childCount).flatMap { findText(view.getChildAt(it), text) }
        else -> emptyList()
    }
}

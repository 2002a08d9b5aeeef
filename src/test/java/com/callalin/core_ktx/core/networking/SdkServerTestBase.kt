/*
 * Gives each test a fresh test server and SDK start, plus helpers that sign users in as a game
 * would. Tests call startAccount or signIn first. Results from network threads arrive on the main
 * looper, so every wait runs it through awaitMain. After each test, activities made with open are
 * destroyed and the session is cleared, so state does not leak into the next test.
 */
package com.callalin.core_ktx.core.networking

import android.app.Activity
import android.app.DialogFragment
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.R
import kr.co.callalin.npaccount.NPAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * Starts the stand-in servers, points the SDK's configuration at them and starts the SDK's application
 * manager as the application does.
 */
abstract class SdkServerTestBase {
    protected lateinit var server: NXPStandInServer
    /**
     * Controllers of activities made with open, destroyed in stopServers.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun startServers() {
        server = NXPStandInServer.start()
        // Set before onCreate, so the property is in place when the application manager starts.
        System.setProperty("com.callalin.toy.server", server.baseUrl())
        NXPApplicationManager.onCreate(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServers() {
        screens.forEach { it.pause().stop().destroy() }
        // Clearing the session keeps one test's signed-in user from reaching the next.
        NXToySessionManager.getInstance().setSession(null)
        System.clearProperty("com.callalin.toy.server")
        server.close()
    }

    /**
     * Starts [cls] as Android does. It is destroyed after the test, as the app's local broadcasts (one manager for
     * the process) would otherwise still reach it from later tests.
     */
    protected fun <T : Activity> open(cls: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens += it }.get()

    /** Runs the main looper until [done] holds, as callbacks posted from network threads arrive there. */
    protected fun awaitMain(done: () -> Boolean) {
        // On timeout this returns without failing; the caller's next assertion or !! then fails.
        // Each turn advances the main looper 10 ms and sleeps 10 ms so network threads can run.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until [block] hands its listener a result, and returns that. */
    protected fun awaitResult(block: ((NXToyResult) -> Unit) -> Unit): NXToyResult {
        var result: NXToyResult? = null
        // The block must call the given function with its listener's result.
        block { result = it }
        awaitMain { result != null }
        return result!!
    }

    /** NPAccount started as the application does, for a new activity; with [guest], a guest signed in there. */
    protected fun startAccount(guest: Boolean = true): Pair<NPAccount, Activity> {
        // Each call builds a new activity for the account.
        NPAccount.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)
        if (guest) {
            val login = awaitResult { l -> account.login(activity, NXToyLoginType.LoginTypeGuest.value) { l(it) } }
            // A guest login that fails stops the test here.
            assertEquals(NXToyErrorCode.SUCCESS.code, login.errorCode)
        }
        return account to activity
    }

    /**
     * NPAccount started as by startAccount, with a user of [type] signed in as a game signs one in: a guest, a
     * member (LoginTypeNXCom) through NXLogin with [id], an e-mail account ([id]@example.com, made on its first
     * sign-in) through the SDK's e-mail dialogs.
     */
    protected fun signIn(type: Int, id: String = "user-$type"): Pair<NPAccount, Activity> {
        // Only the guest type signs in inside startAccount; other types start signed out and sign
        // in below.
        val (account, activity) = startAccount(guest = type == NXToyLoginType.LoginTypeGuest.value)
        val login = when (type) {
            NXToyLoginType.LoginTypeGuest.value -> return account to activity
            // The member password is "pw-" plus the id, so the same id always gives the same
            // password.
            NXToyLoginType.LoginTypeNXCom.value -> awaitResult { l -> account.NXLogin(activity, id, "pw-$id".toCharArray()) { l(it) } }
            NXToyLoginType.LoginTypeEmail.value -> signInByEmail(activity, "$id@example.com", "pass-$id") { l -> account.login(activity, type) { l(it) } }
            else -> throw IllegalArgumentException("no sign-in of type $type here")
        }
        // The server's error text is the failure message.
        assertEquals(login.errorText, NXToyErrorCode.SUCCESS.code, login.errorCode)
        return account to activity
    }

    /**
     * Null until a fragment with that tag is added.
     */
    protected fun dialog(activity: Activity, tag: String): DialogFragment? =
        activity.fragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun enterAndClick(fragment: DialogFragment, text: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the buttons drop taps within 300 ms of the last one
        // A missing view or field fails the test with a null pointer error.
        fragment.view!!.findViewById<EditText>(R.id.emailInputEdit)!!.setText(text)
        fragment.view!!.findViewById<TextView>(R.id.emailMainBtn)!!.performClick()
    }

    /**
     * [start] opens the e-mail dialogs; [email], then [passwords] one after another, are typed in (in the sign-in
     * dialog of a known address, else in the sign-up dialog).
     */
    protected fun signInByEmail(activity: Activity, email: String, vararg passwords: String, start: ((NXToyResult) -> Unit) -> Unit): NXToyResult {
        // The check dialog takes the address; the next dialog takes each password in turn. Before
        // each one the error text is cleared, and the wait ends on a result or a new error. With
        // passwords "x" and "y", a rejected "x" shows an error and "y" is typed next.
        var result: NXToyResult? = null
        start { result = it }
        awaitMain { dialog(activity, "NPEmailLoginCheckDialog")?.view != null }
        enterAndClick(dialog(activity, "NPEmailLoginCheckDialog")!!, email)
        awaitMain { dialog(activity, "NPEmailLoginDialog")?.view != null }
        val login = dialog(activity, "NPEmailLoginDialog")!!
        val error = login.view!!.findViewById<TextView>(R.id.emailErrorText)!!
        for (password in passwords) {
            error.text = ""
            enterAndClick(login, password)
            awaitMain { result != null || error.text.isNotEmpty() }
        }
        // After the last password, waits once more for the result.
        awaitMain { result != null }
        return result!!
    }
}

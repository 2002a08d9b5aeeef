package com.callalin.tfdc.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.tfdc.FakeAndroidKeyStore
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.pref.TCPref
import org.junit.After
import org.junit.Before

/**
 * The more tab's screens against the stand-ins: the app API points at the stand-in server, and the user the
 * shell stores after a sign-in is put in TCPref.
 */
abstract class MoreScreenTestBase : SdkServerTestBase() {

    @Before
    fun pointAppApi() {
        FakeAndroidKeyStore.install()
        System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
    }

    @After
    fun clearUser() {
        TCPref.getPref().put("userInfo", null, null)
        System.clearProperty(TCAppApi.API_URL_PROPERTY)
    }

    protected fun storeUser(npaCode: String, memType: Int, region: Int = 0) = TCPref.getPref().put("userInfo",
        """{"guid":"$npaCode","npaCode":"$npaCode","npToken":"t","email":"","nexonSn":"","memType":$memType,"userRegion":$region}""", null)

    /** The shown views under [view] whose text is [text]. */
    protected fun findText(view: View, text: CharSequence): List<TextView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView && view.text.toString() == text.toString() -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { findText(view.getChildAt(it), text) }
        else -> emptyList()
    }
}

package com.callalin.tfdc

import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.callalin.core.session.NXToySessionManager
import com.callalin.tfdc.activity.TCIntroActivity
import com.callalin.tfdc.activity.TCLoginActivity
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.activity.TCPermissionActivity
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * The start path from the launcher: intro -> permission notice -> login -> main with its four tabs; and the
 * login screen signing in a guest through NPAccount.
 */
@RunWith(RobolectricTestRunner::class)
class TCStartPathTest {
    private lateinit var server: NXPStandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        FakeAndroidKeyStore.install()
        server = NXPStandInServer.start()
        AppApiHandlers.of(server).setAppVersion(BuildConfig.VERSION_NAME, false)
        System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
        System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
        System.setProperty("com.callalin.toy.server", server.baseUrl())
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview"; versionName = "120.0" })
    }

    @After
    fun stop() {
        NXToySessionManager.getInstance().setSession(null)
        System.clearProperty(TCAppApi.API_URL_PROPERTY)
        System.clearProperty(TCMetaApi.META_URL_PROPERTY)
        System.clearProperty("com.callalin.toy.server")
        server.close()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    @Test
    fun theLauncherLeadsThroughPermissionAndLoginToTheMainTabs() {
        val intro = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        await { shadowOf(intro).peekNextStartedActivity() != null }
        val toPermission = shadowOf(intro).nextStartedActivity
        assertEquals(TCPermissionActivity::class.java.name, toPermission.component!!.className)

        val permission = Robolectric.buildActivity(TCPermissionActivity::class.java, toPermission).setup().get()
        permission.binding.confirmButton.performClick()
        val toLogin = shadowOf(permission).nextStartedActivity
        assertEquals(TCLoginActivity::class.java.name, toLogin.component!!.className)

        // No one signed in yet: the SDK initialise leaves the login screen ready, its button on.
        val login = Robolectric.buildActivity(TCLoginActivity::class.java, toLogin).setup().get()
        await { login.sdkInitState != null }
        assertEquals(com.callalin.tfdc.activity.base.SdkInitState.READY_TO_LOGIN, login.sdkInitState)
        await { login.binding.loginButton.isEnabled }
        assertTrue(login.binding.loginButton.isEnabled)

        // After a sign-in (the next test) the login screen starts the main screen with its intent.
        val toMain = android.content.Intent(login, TCMainActivity::class.java)
        val main = Robolectric.buildActivity(TCMainActivity::class.java, toMain).setup().get()
        await { main.binding.tabLayout.tabCount == 4 }
        assertEquals(4, main.binding.tabLayout.tabCount)
        assertEquals(app.getString(R.string.tc_tab_myinfo), main.tabBindings[0].title.text.toString())
    }

    @Test
    fun theLoginScreenSignsInAGuestThroughNPAccount() {
        val login = Robolectric.buildActivity(TCLoginActivity::class.java).setup().get()
        await { login.sdkInitState != null }
        assertTrue(login.binding.loginButton.isEnabled)
        login.npAccount.login(login, com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeGuest.value) {}
        await { NXToySessionManager.getInstance().session.userId.isNullOrEmpty().not() }
        login.startGsSdk(needNgsmToken = false)
        await { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(TCMainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}

/*
 * Walks the real start path under Robolectric against a local server that serves the app API, the
 * meta API and the SDK's server, each reached through a system property set in @Before. Tests open
 * activities through open, which records every controller for teardown, hand each screen the
 * intent the previous one started, and pump the main looper with await. signInAsGuest is shared by
 * the tests that need a session: it waits for the login button, opens the SDK's login selector and
 * taps its Guest entry. @Before also installs a fake key store, disposes the SDK's static instance
 * and clears the session, and @After clears session, preferences and properties, so every test
 * starts as a fresh install.
 */
package com.callalin.tfdc

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.platform.NXPFinalizer
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.auth.loginselector.NUILoginSelectDialog
import com.callalin.tfdc.activity.TCIntroActivity
import com.callalin.tfdc.activity.TCLoginActivity
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.activity.TCPermissionActivity
import com.callalin.tfdc.activity.base.SdkInitState
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.pref.TCPref
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.push.NPFcmMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.net.ServerSocket
import java.time.Duration

/**
 * The start path from the launcher: intro -> permission notice -> login, ready once the SDK is initialised; its button
 * opens the SDK's login selector, Guest signs in and the main screen starts with its four tabs and the guest's push.
 * The login screen starts the SDK once it has asked the app version; the login stays off while the SDK's server can't be
 * reached; under the service's maintenance the start shows the notice. Started again, a signed-in guest answers the
 * notification notice and goes on though FCM gives no token.
 */
@RunWith(RobolectricTestRunner::class)
class TCStartPathTest {
    private lateinit var server: NXPStandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity controller opened in a test, so stop can drive each one through pause, stop
     * and destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun start() {
        // Installed first, before any screen or SDK call can reach the key store.
        FakeAndroidKeyStore.install()
        // Each start is a new process: the SDK's instance that an earlier test made, on its application, is disposed.
        (NPAccount::class.java.getDeclaredField("finalizer").apply { isAccessible = true }.get(null) as NXPFinalizer).finalize()
        // No session is carried over, so the login screen sees a first start.
        NXToySessionManager.getInstance().setSession(null)
        server = NXPStandInServer.start()
        // The server answers the installed version as the latest, optional one, so no update
        // prompt interrupts the path.
        AppApiHandlers.of(server).setAppVersion(BuildConfig.VERSION_NAME, false)
        System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
        System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
        // The SDK's server gets the base URL without the trailing slash the two app APIs get.
        System.setProperty("com.callalin.toy.server", server.baseUrl())
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Gives Robolectric a current WebView package, which the login button needs before it
        // opens the SDK's sign-in.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview"; versionName = "120.0" })
    }

    @After
    fun stop() {
        // A screen left alive keeps the login screen's network listener, which shows its loading in a later test.
        screens.forEach { it.pause().stop().destroy() }
        NXToySessionManager.getInstance().setSession(null)
        TCPref.getPref().getPreferences()?.edit()?.clear()?.apply() // the signed-in user's record: user info, device id
        System.clearProperty(TCAppApi.API_URL_PROPERTY)
        System.clearProperty(TCMetaApi.META_URL_PROPERTY)
        System.clearProperty("com.callalin.toy.server")
        server.close()
    }

    /**
     * setup runs create, start, post-create, resume and visible; the controller is kept for
     * teardown. A null intent gives the activity a default intent.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens += it }.get()

    /**
     * Polls until done or millis of wall time pass, running main-looper tasks due within 10 ms per
     * round and sleeping 10 ms for network threads; it never fails on timeout, the caller's
     * asserts do.
     */
    private fun await(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    @Test
    fun theLauncherLeadsThroughPermissionAndTheLoginButtonsGuestSignInToTheMainTabs() {
        // The intro starts the permission notice once the app version and meta are handled;
        // nextStartedActivity then hands that intent on to the next open.
        val intro = open(TCIntroActivity::class.java)
        await { shadowOf(intro).peekNextStartedActivity() != null }
        val permission = open(TCPermissionActivity::class.java, shadowOf(intro).nextStartedActivity)
        // Confirming starts the login screen within the click, so its intent can be read without a
        // wait.
        permission.binding.confirmButton.performClick()
        val toLogin = shadowOf(permission).nextStartedActivity
        assertEquals(TCLoginActivity::class.java.name, toLogin.component!!.className)

        // No one signed in yet: the SDK initialise leaves the login screen ready, its button on.
        val login = open(TCLoginActivity::class.java, toLogin)
        val toMain = signInAsGuest(login)
        assertEquals(TCMainActivity::class.java.name, toMain?.component?.className)
        // Guest sign-in left a session with a non-empty user id.
        assertFalse(NXToySessionManager.getInstance().session.userId.isNullOrEmpty())
        val main = open(TCMainActivity::class.java, toMain)
        // Tab titles are set as tabs are added; the first one is the my-info tab.
        await { main.binding.tabLayout.tabCount == 4 }
        assertEquals(app.getString(R.string.tc_tab_myinfo), main.tabBindings[0].title.text.toString())
    }

    /** Once the login screen is ready, its button's selector signs in a guest; returns the screen it starts. */
    @Suppress("DEPRECATION")
    private fun signInAsGuest(login: TCLoginActivity): Intent? {
        // The button stays disabled until the SDK finishes initialising, so it is also the ready
        // signal.
        await { login.binding.loginButton.isEnabled }
        assertEquals(SdkInitState.READY_TO_LOGIN, login.sdkInitState)
        login.binding.loginButton.performClick()
        // A lambda rather than a value: the fragment exists only after the click, so each call
        // looks it up again by tag through the deprecated platform fragment manager.
        val selector = { login.fragmentManager.findFragmentByTag(NUILoginSelectDialog.TAG) as NUILoginSelectDialog? }
        await { selector()?.dialog?.isShowing == true }
        // The selector drops taps within 300 ms of the last one: a person taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Each entry in the selector carries its login type's value as view tag, which is how the
        // Guest entry is found.
        selector()!!.dialog.window!!.decorView.findViewWithTag<View>(NXToyLoginType.LoginTypeGuest.value).performClick()
        await { shadowOf(login).peekNextStartedActivity() != null }
        // Consumes the started intent for the caller to open; null if the wait ran out.
        return shadowOf(login).nextStartedActivity
    }

    @Test
    @Config(shadows = [PlayStandIns.PlayServices::class])
    fun theSignedInGuestsMainScreenInitialisesPushAndRegistersItsToken() {
        // FCM has given the device its token; notifications are allowed and the device keeps its time itself.
        Robolectric.buildService(NPFcmMessagingService::class.java).get().onNewToken("fcm-token-main")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        open(TCMainActivity::class.java, signInAsGuest(open(TCLoginActivity::class.java)))

        val guest = NXToySessionManager.getInstance().session.userId
        // The match needs both this token and the signed-in guest's id, so a registration from
        // another user or token does not count.
        val registration = { server.pushRegistrations().values.find { it["pushToken"] == "fcm-token-main" && it["guid"] == guest } }
        await { registration() != null }
        assertEquals("1234", registration()?.get("svcID"))
    }

    @Test
    @Config(shadows = [PlayStandIns.PlayServices::class])
    fun aSignedInGuestsSecondStartAnswersTheNotificationNoticeAndGoesOnWithoutAToken() {
        // Creates the manifest's content providers first, which Robolectric skips, so what a
        // provider sets up (the default FirebaseApp) exists for the push init.
        ManifestProviders.create()
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        open(TCMainActivity::class.java, signInAsGuest(open(TCLoginActivity::class.java)))
        // onEach destroys every screen of the first start, then clear empties the list so @After
        // does not destroy them twice.
        screens.onEach { it.pause().stop().destroy() }.clear()

        // Started again, the SDK finds the guest signed in; the main screen's push init asks about notifications first.
        val login = open(TCLoginActivity::class.java)
        await { login.binding.loginButton.isEnabled }
        // With a session found the SDK ends in ACCOUNT_INITIALIZED rather than READY_TO_LOGIN, and
        // the button goes straight on to the main screen with no selector.
        assertEquals(SdkInitState.ACCOUNT_INITIALIZED, login.sdkInitState)
        login.binding.loginButton.performClick()
        await { shadowOf(login).peekNextStartedActivity() != null }
        val main = open(TCMainActivity::class.java, shadowOf(login).nextStartedActivity)
        // Takes the disagree button only from a showing dialog whose context wraps this main
        // activity, so a dialog left from the first start is never pressed.
        val disagree = {
            ShadowDialog.getShownDialogs().filter { it.isShowing && (it.context as ContextWrapper).baseContext === main }
                .firstNotNullOfOrNull { it.findViewById<View>(R.id.permissionDisagreeButton) }
        }
        await { disagree() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // its buttons drop taps within 300 ms
        disagree()!!.performClick()

        // No FCM server answers here: push init ends without a token and the main screen goes on.
        val answered = { ShadowLog.getLogsForTag("NXLog").any { it.msg == "pushToken = " } }
        // ShadowLog keeps earlier lines, so the check also passes when the empty-token line was
        // logged before the wait began.
        await(done = answered)
        assertTrue(answered())
        assertFalse(main.isFinishing)
    }

    @Test
    fun theLoginScreenStartsTheSdkOnlyOnceTheAppVersionIsAsked() {
        // ServerSocket(0) binds a free local port that accepts connections but never answers, so
        // the version request waits; the socket closes when use ends, and that request then fails.
        val login = ServerSocket(0).use { appApi ->
            // The app API takes the version request and holds it.
            System.setProperty(TCAppApi.API_URL_PROPERTY, "http://127.0.0.1:${appApi.localPort}/")
            open(TCLoginActivity::class.java).also {
                // Two seconds with no state show the SDK has not been started while the version
                // request is pending.
                await(2_000) { it.sdkInitState != null }
                assertNull(it.sdkInitState)
            }
        }
        // Once the socket closes, the failed version request still lets the SDK start and leave
        // the login ready.
        await { login.sdkInitState != null }
        assertEquals(SdkInitState.READY_TO_LOGIN, login.sdkInitState)
    }

    @Test
    fun underTheServicesMaintenanceTheStartShowsTheNoticeAndClosingItEndsTheApp() {
        // The server answers the SDK's start with this maintenance JSON.
        server.maintenanceData = """{"title":"Update","endTime":"2030-01-01 09:00"}"""
        // finally clears the cached maintenance answer even when an assert fails, so later tests
        // do not start in maintenance.
        try {
            val login = open(TCLoginActivity::class.java)
            await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val notice = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(SdkInitState.Error, login.sdkInitState)
            // The notice shows the SDK's maintenance message, not the title from the JSON.
            assertEquals("The service is under maintenance.", shadowOf(notice).message.toString())
            notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Runs the click's posted work so the finish has happened before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(login.isFinishing)
        } finally {
            NXToyCommonPreferenceController.getInstance().removeCacheEnterToyResultJsonString() // the SDK replays it for a minute
        }
    }

    @Test
    fun aUserInfoRequestThatFailsEndsTheLoginScreensWait() {
        val login = open(TCLoginActivity::class.java)
        await { login.binding.loginButton.isEnabled }
        // The SDK's server goes out of reach before the user info is asked.
        System.setProperty("com.callalin.toy.server", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        var heard: Boolean? = null
        // Calls startGsSdk directly; the callback's first argument records whether it succeeded.
        login.startGsSdk { isSuccess, _, _ -> heard = isSuccess }
        await { heard != null }
        assertEquals(false, heard)
        // The static GsSdkInfo.isStarted stays false after the failed request.
        assertFalse(TCApplication.GsSdkInfo.isStarted)
    }

    @Test
    fun withTheSdksServerOutOfReachTheLoginStaysOff() {
        // Set before the login screen opens, so the SDK's initialise already fails.
        System.setProperty("com.callalin.toy.server", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        val login = open(TCLoginActivity::class.java)
        await { login.sdkInitState != null }
        assertEquals(SdkInitState.Error, login.sdkInitState)
        // The button stays disabled, so there is no way to sign in.
        assertFalse(login.binding.loginButton.isEnabled)
    }
}

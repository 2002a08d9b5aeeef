/*
 * Drives TCIntroActivity under Robolectric against a local HTTP server whose app-version and
 * app-meta answers each test sets through AppApiHandlers, with the app API's base URL passed by
 * system property. Each test builds the activity, pumps the main looper with awaitMain until a
 * dialog or a next activity appears, presses dialog buttons and checks the shown message,
 * TCIntroActivity.introState and the started activity. The network is faked through the
 * ConnectivityManager shadow, and Play's update manager through PlayStandIns.AppUpdate where a
 * test's @Config turns it on. @After resets the property, the stored optional-update check time
 * and the static manager, so no test leaks into the next.
 */
package com.callalin.tfdc

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.callalin.tfdc.activity.TCIntroActivity
import com.callalin.tfdc.activity.TCPermissionActivity
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.pref.TCGlobalPref
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * The launcher against the app API stand-in: the app-version check and its update prompt (Play's in-app update, else
 * the store page), the network check, and the way on to the permission notice once app meta and splash are handled.
 */
@RunWith(RobolectricTestRunner::class)
class TCIntroActivityTest {
    private lateinit var server: NXPStandInServer
    private lateinit var appApi: AppApiHandlers
    /**
     * Getters, so each read fetches the current test's application and its connectivity service.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val cm get() = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun startServer() {
        server = NXPStandInServer.start()
        appApi = AppApiHandlers.of(server)
        // Set before any activity is built, so the intro's app API requests go to this test's own
        // server.
        System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
        // Every test starts online; the network test turns it off itself.
        setNetwork(true)
    }

    @After
    fun stopServer() {
        System.clearProperty(TCAppApi.API_URL_PROPERTY)
        // Resets the optional-update check time that a put-off update leaves in the global
        // preference; left set, a later test's optional prompt could stay hidden.
        TCGlobalPref.getInstance().put(TCIntroActivity.OPTIONAL_UPDATE_CHECK_TIME, null, null)
        PlayStandIns.AppUpdate.manager = null
        server.close()
    }

    private fun setNetwork(connected: Boolean) {
        // A new capabilities object has no transport; adding Wi-Fi makes the active network count
        // as connected, while leaving it bare makes it count as offline.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun awaitMain(done: () -> Boolean) {
        // Polls up to 10 s of wall time: each round runs main-looper tasks due within the next 10
        // ms and sleeps 10 ms so background HTTP threads can post their results. It returns
        // quietly on timeout; the asserts after it report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * The latest dialog's message only while that dialog shows; null when none was shown, it was
     * dismissed, or it is not a platform AlertDialog.
     */
    private fun shownMessage(): String? =
        (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }

    /**
     * Peeks without consuming, so repeated calls keep seeing the same started activity; null until
     * the intro starts one.
     */
    private fun nextScreen(intro: TCIntroActivity): String? = shadowOf(intro).peekNextStartedActivity()?.component?.className

    @Test
    fun aNewerRequiredVersionShowsTheUpdatePrompt() {
        appApi.setAppVersion("9.1.0", true)
        val intro = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        val expected = app.getString(R.string.tc_intro_update_message, "9.1.0")
        // Waits for the exact formatted message rather than any dialog, so a different earlier
        // dialog cannot end the wait.
        awaitMain { shownMessage() == expected }

        assertEquals(expected, shownMessage())
        assertEquals(TCIntroActivity.STATE_UPDATE_REQUIRED, TCIntroActivity.introState)
        assertEquals(null, nextScreen(intro))
        assertFalse(intro.isFinishing)
    }

    @Test
    @Config(shadows = [PlayStandIns.AppUpdate::class])
    fun theUpdatePromptStartsPlaysImmediateUpdateWherePlayAllowsIt() {
        appApi.setAppVersion("9.1.0", true)
        // Play reports an update with version code 910 that allows the IMMEDIATE type; the factory
        // shadow hands this very instance to the activity.
        val play = FakeAppUpdateManager(app).apply { setUpdateAvailable(910, AppUpdateType.IMMEDIATE) }
        PlayStandIns.AppUpdate.manager = play
        val intro = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        awaitMain { shownMessage() != null }
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button leads to Play's immediate flow, and no activity is started, so the
        // store page is not opened as well.
        awaitMain { play.isImmediateFlowVisible }

        assertTrue(play.isImmediateFlowVisible)
        assertEquals(null, shadowOf(intro).peekNextStartedActivity())
    }

    @Test
    @Config(shadows = [PlayStandIns.AppUpdate::class])
    fun withNoUpdateOnPlayTheUpdatePromptOpensTheStorePage() {
        appApi.setAppVersion("9.1.0", true)
        // Play reports no update, so the positive button falls back to starting the store's
        // details page for this package.
        PlayStandIns.AppUpdate.manager = FakeAppUpdateManager(app).apply { setUpdateNotAvailable() }
        val intro = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        awaitMain { shownMessage() != null }
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { shadowOf(intro).peekNextStartedActivity() != null }

        assertEquals("market://details?id=${app.packageName}", shadowOf(intro).peekNextStartedActivity()?.dataString)
    }

    @Test
    fun anOptionalUpdatePutOffIsNotAskedAgainAtTheNextStart() {
        // false makes the update optional; app meta is served so the intro can go on past the
        // prompt.
        appApi.setAppVersion("9.1.0", false)
        appApi.addAppMeta("Descendant", listOf())
        val intro = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        awaitMain { shownMessage() != null }
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The negative button puts the update off and the intro goes on to the permission notice.
        awaitMain { nextScreen(intro) != null }
        assertEquals(TCPermissionActivity::class.java.name, nextScreen(intro))

        // A second intro with the preference kept: it shows no prompt and goes straight on.
        val again = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        awaitMain { nextScreen(again) != null }
        assertEquals(TCPermissionActivity::class.java.name, nextScreen(again))
        assertEquals(null, shownMessage())
    }

    @Test
    fun theInstalledVersionGoesOnWithAppMetaAndSplashToThePermissionNotice() {
        appApi.setAppVersion(BuildConfig.VERSION_NAME, false)
        appApi.addAppMeta("Descendant", listOf())
        // The flag is static; resetting it first keeps the wait from passing on a value another
        // test left true.
        TCApplication.isAppMetaLoaded = false
        val intro = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        awaitMain { nextScreen(intro) != null && TCApplication.isAppMetaLoaded }

        assertEquals(TCPermissionActivity::class.java.name, nextScreen(intro))
        assertTrue(TCApplication.isAppMetaLoaded)
        // Robolectric created the manifest's application class, not a plain Application.
        assertTrue(app is TCApplication)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun withoutNetworkTheErrorShowsAndTheIntroGoesOnWhenTheNetworkComesBack() {
        appApi.setAppVersion("1.0.0", false)
        // Turned off before the activity is built, so the intro's first check already fails.
        setNetwork(false)
        val intro = Robolectric.buildActivity(TCIntroActivity::class.java).setup().get()
        awaitMain { shownMessage() != null }

        assertEquals(app.getString(R.string.tc_intro_network_error), shownMessage())
        assertEquals(TCIntroActivity.STATE_NETWORK_ERROR, TCIntroActivity.introState)

        setNetwork(true)
        // Robolectric calls no network callbacks by itself: calling onAvailable on every
        // registered callback plays the network coming back.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        awaitMain { nextScreen(intro) != null }

        assertEquals(TCPermissionActivity::class.java.name, nextScreen(intro))
        // The error dialog is dismissed once the intro goes on.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing)
    }
}

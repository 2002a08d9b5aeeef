/*
 * Checks that tracked events reach both Adjust and Firebase Analytics, each under the key that the
 * server's event-key table gives that tool. The test fills the server's marketing-tool switches
 * and key table, and sets the same AES key on the client (as a system property) and on the server.
 * It then runs the application's lifecycle callback, which loads the table and logs the launch
 * event, and follows with a direct trackingEvent call. The key property is cleared after each
 * test.
 */
package kr.co.callalin.npaccount

import app.bootstrap.AppLifecycleCallback
import com.adjust.sdk.Adjust
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The marketing tools that the project's event-key table turns on (Adjust, Firebase Analytics) get the events tracked through NPAccount. */
@RunWith(RobolectricTestRunner::class)
class NPAccountMarketingToolsTest : SdkServerTestBase() {

    /**
     * System properties are JVM-wide, so without this the key set by a test would carry into later
     * tests in the same run.
     */
    @After
    fun clearKey() {
        System.clearProperty("com.callalin.toy.commonAesKey")
    }

    @Test
    fun trackedEventsReachAdjustAndFirebaseUnderTheirOwnKeys() {
        val app = RuntimeEnvironment.getApplication()
        val firebase = FirebaseAnalytics.getInstance(app)
        // Both recorders are emptied first, so the assertions below see only this test's events.
        firebase.loggedEvents.clear()
        Adjust.trackedEvents.clear()
        // Firebase Analytics and Adjust are switched on; the third switch is off.
        server.marketingTool.putAll(mapOf("useFA" to true, "useAdjust" to true, "useNxLog" to false, "adjustAppToken" to "adjust-app-1"))
        // Each row maps an event name to its Firebase key, a third key and its Adjust token;
        // AppLaunch leaves the third key empty.
        server.putEventKey("AppLaunch", "fa_app_launch", "", "adj_launch")
        server.putEventKey("StageClear", "fa_stage_clear", "TfdcStageClear", "adj_stage")
        // The key table comes COMMON-encrypted: a test key for both sides in place of the placeholder.
        System.setProperty("com.callalin.toy.commonAesKey", "00112233445566778899aabbccddeeff")
        server.setCommonAesKeyHex("00112233445566778899aabbccddeeff")

        // The event-keys start case of the application loads the table and tracks the app's launch.
        AppLifecycleCallback(5).onCreate(app)
        awaitMain { firebase.loggedEvents.any { it.key == "fa_app_launch" } }
        // The Adjust side is asserted right after the Firebase wait, with no wait of its own.
        assertTrue(Adjust.trackedEvents.any { it.eventToken == "adj_launch" })

        NPAccount.init(app).trackingEvent("StageClear", mapOf("stage" to 3, "boss" to "golem"))
        // The integer 3 reaches Adjust as the string "3" in its callback parameters, while the
        // Firebase bundle keeps it an Int and keeps "golem" a String.
        assertEquals("3", Adjust.trackedEvents.single { it.eventToken == "adj_stage" }.callbackParameters["stage"])
        val logged = firebase.loggedEvents.single { it.key == "fa_stage_clear" }.value
        assertEquals(3, logged.getInt("stage"))
        assertEquals("golem", logged.getString("boss"))
    }
}

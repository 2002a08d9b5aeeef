package com.callalin.platform.ui.analytics.eventkeys

import android.app.Activity
import app.bootstrap.AppLifecycleCallback
import com.adjust.sdk.Adjust
import com.callalin.core.android.NXPActivityLifecycleCallbackManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.NPAccount
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class NUIEventKeysTest : SdkServerTestBase() {

    @Before
    fun setKey() {
        // The key table comes COMMON-encrypted: a test key for both sides in place of the placeholder.
        System.setProperty("com.callalin.toy.commonAesKey", "00112233445566778899aabbccddeeff")
        server.setCommonAesKeyHex("00112233445566778899aabbccddeeff")
    }

    @After
    fun clearKey() {
        System.clearProperty("com.callalin.toy.commonAesKey")
    }

    @Test
    fun aTrackedEventReachesTheNXLogProviderAtTheLogServer() {
        val app = RuntimeEnvironment.getApplication()
        server.putEventKey("AppLaunch", "", "TfdcAppLaunch", "")
        server.putEventKey("StageClear", "fa_stage_clear", "TfdcStageClear", "adj01")
        // The event-keys start case of the application: the key table comes from the Bolt stand-in, and the start
        // ends with the app's launch event. (The SDK keeps the table of an earlier start in this process until then.)
        AppLifecycleCallback(5).onCreate(app)
        awaitMain { server.receivedLogs().any { it.contains("TfdcAppLaunch") } }

        NPAccount.init(app).trackingEvent("StageClear", mapOf("stage" to 3))
        val sent = { server.receivedLogs().filter { it.contains("TfdcStageClear") } }
        awaitMain { sent().isNotEmpty() }
        assertTrue("nothing sent", sent().isNotEmpty())
        assertTrue(sent().toString(), sent().all { it.contains("\"stage\":3") })
    }

    @Test
    fun adjustStillHearsResumeAndPauseAfterTheFirstScreenIsDestroyed() {
        server.marketingTool["useAdjust"] = true
        server.marketingTool["adjustAppToken"] = "adjust-token"
        // Robolectric gives each test a new Application, and the SDK forwards lifecycles only from the first it saw.
        ReflectionHelpers.setField(NXPActivityLifecycleCallbackManager.getInstance(), "lifeCycleCallbacks", null)
        AppLifecycleCallback(1).onCreate(RuntimeEnvironment.getApplication())
        AppLifecycleCallback(5).onCreate(RuntimeEnvironment.getApplication())
        awaitMain { Adjust.isResumed() }

        // An intro screen that finishes once the main screen is up.
        val intro = Robolectric.buildActivity(Activity::class.java).setup()
        val main = Robolectric.buildActivity(Activity::class.java).setup()
        intro.pause().stop().destroy()
        main.pause()
        assertFalse(Adjust.isResumed())
        main.resume()
        assertTrue(Adjust.isResumed())
    }
}

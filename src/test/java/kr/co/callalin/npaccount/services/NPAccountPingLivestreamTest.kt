/*
 * Each test puts a value into server.serviceSettings and runs NPAccount.initialize through the
 * initialize helper. It then watches the replaced native side: Ping.pinged for reported hosts,
 * Livestream.streams and Livestream.listener for instant messages, and
 * NexonGSMTKManager.handledLogs for logs passed on to methinks. These collections are static and
 * outlive a test, so forgetNativeState empties them and unsets the instant message listener after
 * every test.
 */
package kr.co.callalin.npaccount.services

import android.app.Activity
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.stat.result.NPAnalyticsResult
import com.callalin.platform.stat.NXPAnalyticsListener
import com.callalin.platform.stat.NXPNXLog
import io.methinks.apptest.NexonGSMTKManager
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
import kr.co.callalin.npaccount.listener.NPInstantMessageListener
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener
import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult
import kr.co.callalin.npaccount.services.NativeLibraryStandIns.Livestream
import kr.co.callalin.npaccount.services.NativeLibraryStandIns.Ping
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The enter-toy chain of NPAccount.initialize starts the network quality report, the livestream (instant
 * messages) and methinks as the service's settings ask; the native libraries are stood in by NativeLibraryStandIns, and the
 * ping package is instrumented so that its System.loadLibrary finds them loaded, as in the host process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Ping::class, Livestream::class], instrumentedPackages = ["kr.co.callalin.npaccount.ping"])
class NPAccountPingLivestreamTest : SdkServerTestBase() {

    /**
     * Returns only after the initialize listener has fired with error code 0, so anything
     * initialize started from the service's settings has already begun.
     */
    private fun initialize(): Pair<NPAccount, Activity> {
        val (account, activity) = startAccount()
        var init: NXPToyInitialInfoResult? = null
        account.initialize(activity, object : NXPToyInitializeListener { override fun onResult(result: NXPToyInitialInfoResult) { init = result } })
        awaitMain { init != null }
        assertEquals(0, init!!.errorCode)
        return account to activity
    }

    @After
    fun forgetNativeState() {
        Ping.pinged.clear()
        Livestream.streams.clear()
        NexonGSMTKManager.handledLogs.clear()
        // Registers null for "guild" so the listener set by the instant message test does not stay
        // on the shared account; the safe call skips this when no account exists.
        NPAccount.getInstance()?.registerInstantMessage("guild", null)
    }

    @Test
    fun eachPingedHostIsReportedToTheLogServerWithoutTheStrippedFields() {
        // Set before initialize so the settings the server returns already carry the sample rate.
        server.serviceSettings["networkCheckSampleRate"] = 100
        initialize()
        // Every log report must contain this session user id, as checked below.
        val guid = NXToySessionManager.getInstance().session.userId
        val reports = { server.receivedLogs().filter { "NXLog_PingReport" in it } }
        // reports is a lambda, so each check re-reads the logs the server has received; the wait
        // ends once there are as many reports as pinged hosts.
        awaitMain { Ping.pinged.isNotEmpty() && reports().size == Ping.pinged.size }

        assertTrue(Ping.pinged.isNotEmpty())
        // Exactly one report per host. The quotes around the host match it as a whole JSON string
        // value, not as part of a longer one.
        Ping.pinged.forEach { host -> assertEquals(host, 1, reports().count { "\"$host\"" in it }) }
        // The Ping shadow's result holds report_type, os and all_succeeded as true. A logged
        // report must instead hold all_succeeded as 1 and leave out report_type and os, so the SDK
        // rewrites the result rather than forwarding it.
        assertTrue(reports().all { guid in it && "\"all_succeeded\":1" in it })
        assertFalse(reports().any { "report_type" in it || "\"os\"" in it })
    }

    @Test
    fun instantMessagesOfASubscribedStreamReachTheRegisteredListener() {
        // useIM of 1 in livestreamUsage is the setting under which initialize is expected to start
        // the livestream.
        server.serviceSettings["livestreamUsage"] = mapOf("useIM" to 1)
        val (account) = initialize()
        var message: NPInstantMessageResult? = null
        account.registerInstantMessage("guild", object : NPInstantMessageListener { override fun onResult(result: NPInstantMessageResult) { message = result } })
        account.subscribeInstantMessage(listOf("guild-7"))
        // The shadow's SubscribeStream appends each body, so this list shows exactly the stream
        // ids the account passed down.
        assertEquals(listOf("guild-7"), Livestream.streams)

        // Calls the listener the account registered with the native side, as an incoming event
        // would; the event name ends with the group given to registerInstantMessage.
        Livestream.listener.onEvent("im::guild", """{"text":"hello"}""")
        awaitMain { message != null }
        assertEquals("im::guild", message!!.result.eventName)
        assertEquals("""{"text":"hello"}""", message!!.result.body)

        account.unsubscribeInstantMessage(listOf("guild-7"))
        // The shadow's UnsubscribeStream removes the body, so an empty list shows the unsubscribe
        // reached the native side.
        assertTrue(Livestream.streams.isEmpty())
    }

    @Test
    fun nxLogsReachMethinksOnlyWhileTheSessionsServiceUsesIt() {
        server.serviceSettings["methinksUsage"] = mapOf("useStreaming" to 0, "useSurvey" to 1, "useScreenshot" to 0)
        // Enqueues one TfdcMethinksLog tagged with the step and waits for its completion listener,
        // so each log is handled before the next step runs.
        val enqueue = { step: String ->
            var done: NPAnalyticsResult? = null
            NXPNXLog.enqueueLog("TfdcMethinksLog", """{"step":"$step"}""", object : NXPAnalyticsListener {
                override fun onComplete(analyticsResult: NPAnalyticsResult) { done = analyticsResult }
            })
            awaitMain { done != null }
        }
        // The session began before the service's settings arrived: methinks isn't ready yet.
        val (account, activity) = initialize()
        enqueue("before")
        // awaitResult waits for the guest login's callback. The log enqueued after it belongs to
        // the new session and must reach methinks.
        awaitResult { l -> account.login(activity, NXToyLoginType.LoginTypeGuest.value) { l(it) } }
        enqueue("after")
        awaitMain { NexonGSMTKManager.handledLogs.any { "after" in it } }

        // Maps each step to whether a handled log contains it in quotes: "before" must be missing
        // and "after" present.
        assertEquals(listOf(false, true), listOf("before", "after").map { step -> NexonGSMTKManager.handledLogs.any { "\"$step\"" in it } })
    }
}

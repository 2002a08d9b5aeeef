/*
 * Checks that a log enqueued through NXPNXLog reaches the test log server exactly once, matched by
 * its log name.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.networking.SdkServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NXPNXLogTest : SdkServerTestBase() {

    @Test
    fun aLogIsStoredThenDeliveredToTheLogServer() {
        NXPNXLog.enqueueLog("TfdcTestLog", """{"step":"intro"}""", null)
        // A lambda rather than a value, so each call counts the server's received logs anew.
        val delivered = { server.receivedLogs().count { it.contains("TfdcTestLog") } }
        awaitMain { delivered() > 0 }
        // The wait ends at the first matching log. The equality check then fails if a second copy
        // had already arrived by that time.
        assertEquals(1, delivered())
    }
}

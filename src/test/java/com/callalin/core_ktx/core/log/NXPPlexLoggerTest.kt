/*
 * Checks that an error entry logged through ToyLog reaches the test log server while sending is
 * on, with its level and its data class properties in the sent JSON.
 */
package com.callalin.core_ktx.core.log

import com.callalin.core_ktx.core.log.logger.NXPPlexLogger
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NXPPlexLoggerTest : SdkServerTestBase() {

    @Test
    fun aCategorizedEntryReachesThePlexServerWhileSendingIsOn() {
        // Entries queued by earlier tests (the enter-toy result switches sending on) would be sent first.
        synchronized(NXPPlexLogger.pendingLogs) { NXPPlexLogger.pendingLogs.clear() }
        // Switched off again in finally, so later tests do not send.
        NXPLogManager.setSendToServer(true)
        try {
            ToyLog.e(Authentication.AUTHENTICATION, "plex test entry")
            // Waits up to ten seconds for the entry; the next line then checks its level.
            awaitMain { server.receivedLogs().any { "plex test entry" in it } }
            assertTrue(server.receivedLogs().any { "plex test entry" in it && "\"logLevel\":\"ERROR\"" in it })
        } finally {
            NXPLogManager.setSendToServer(false)
        }
    }

    /**
     * Sent with its property names, so the check looks for "name":"blueprint".
     */
    data class Reward(val id: Int, val name: String)

    @Test
    fun anEntryWithADataClassFeatureReachesThePlexServerWithItsProperties() {
        /**
         * Cleared under the queue's own lock, as in the first test.
         */
        synchronized(NXPPlexLogger.pendingLogs) { NXPPlexLogger.pendingLogs.clear() }
        NXPLogManager.setSendToServer(true)
        try {
            ToyLog.e(Authentication.AUTHENTICATION, "plex reward entry", mapOf("reward" to Reward(7, "blueprint")))
            awaitMain { server.receivedLogs().any { "plex reward entry" in it } }
            assertTrue(server.receivedLogs().any { "plex reward entry" in it && "\"name\":\"blueprint\"" in it })
        } finally {
            NXPLogManager.setSendToServer(false)
        }
    }
}

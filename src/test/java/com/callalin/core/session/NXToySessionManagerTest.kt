/*
 * Checks that a signed-in guest's session is saved in preferences, and that token updates and
 * deletions take effect only for the matching user and token.
 */
package com.callalin.core.session

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NXToySessionManagerTest : SdkServerTestBase() {
    private val manager = NXToySessionManager.getInstance()

    /**
     * The raw saved session text, or null once nothing is saved.
     */
    private fun stored() = NXToyCommonPreferenceController.getInstance().preference!!.getString("toySession", null)

    @Test
    fun sessionIsStoredAndATokenUpdateReachesOnlyItsOwnUser() {
        startAccount()
        val (guid, token) = manager.session.let { it.userId to it.nptoken }
        assertEquals(guid, manager.validSession!!.userId)
        assertTrue(stored()!!.contains(token))

        // An update for another user ID leaves the session token as it was.
        manager.onUpdateToken("someone-else", "other-token")
        assertEquals(token, manager.session.nptoken)

        manager.onUpdateToken(guid, "fresh-token")
        assertEquals("fresh-token", manager.authRequestCredential.npToken)
        assertTrue(stored()!!.contains("fresh-token"))
    }

    @Test
    fun onlyTheCurrentTokenSignsTheUserOut() {
        startAccount()
        val (guid, token) = manager.session.let { it.userId to it.nptoken }
        // Deleting with a token that is not current keeps the user signed in.
        manager.onDeleteToken(guid, "stale-token")
        assertEquals(guid, manager.validSession?.userId)

        manager.onDeleteToken(guid, token)
        // Deleting with the current token ends the session and removes the saved copy.
        assertNull(manager.validSession)
        assertNull(stored())
    }
}

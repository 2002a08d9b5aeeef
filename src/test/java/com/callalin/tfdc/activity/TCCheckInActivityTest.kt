/*
 * Tests the daily check-in screen after an e-mail sign-in. The screen loads its items, one of them
 * a TCCheckinDailyData. Tapping its claim button twice in quick succession must grant the reward
 * once and show the second claim refused, as a toast carrying the server's already-received code.
 */
package com.callalin.tfdc.activity

import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.tfdc.R
import com.callalin.tfdc.network.data.TCCheckinDailyData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.AppApiHandlers

@RunWith(RobolectricTestRunner::class)
class TCCheckInActivityTest : MoreScreenTestBase() {

    @Test
    fun theDailyRewardIsClaimedOnceAndASecondClaimIsRefused() {
        signInToApp(NXToyLoginType.LoginTypeEmail.value)
        val activity = open(TCCheckInActivity::class.java)
        // Reads the items again on every call, so it sees them after the list reloads.
        fun daily() = activity.items.firstNotNullOfOrNull { it.data as? TCCheckinDailyData }
        awaitMain { daily() != null }
        assertTrue(daily()!!.isActive)

        // The claim button is tapped twice before the list reloads: the server takes one claim a day.
        val claim = findText(activity.binding.recyclerView, activity.getString(R.string.checkin_claim)).single()
        claim.performClick()
        // The second tap goes out before the first reply reloads the list, so the refusal comes
        // from the server.
        claim.performClick()
        val refused = activity.getString(R.string.checkin_error_code, AppApiHandlers.CODE_ALREADY_RECEIVED.toString())
        // Waits for both results, since the reload and the refusal toast arrive separately.
        awaitMain { daily()?.isReceived == true && ShadowToast.getTextOfLatestToast() == refused }

        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertFalse(daily()!!.isActive)
    }
}

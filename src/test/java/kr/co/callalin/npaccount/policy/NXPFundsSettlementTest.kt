/*
 * Checks funds settlement consent for an account with no stored birth. showFundsSettlement first
 * shows NUIFundsSettlementAgeCheckDialog, and confirming it with an empty birthday neither calls
 * back nor dismisses it. putFundsSettlementPolicy with an empty birth is refused, and the policy
 * list read afterwards shows the stored status unchanged. A put with a real birth then succeeds
 * and changes the status.
 */
package kr.co.callalin.npaccount.policy

import android.app.DialogFragment
import android.os.Looper
import android.widget.Button
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlementAgeCheckDialog
import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NXPFundsSettlementTest : SdkServerTestBase() {

    @Test
    fun ageCheckWithAnEmptyBirthdayIsRefused() {
        val (_, activity) = startAccount()
        val manager = NXPPolicyManager.getInstance()

        // No birth stored yet: the age check is shown, and confirming without a birthday sends nothing
        var shown: NXToyResult? = null
        manager.showFundsSettlement(activity, "Gem pack", listOf("Gem x100"), "1,000 JPY") { shown = it }
        awaitMain { activity.fragmentManager.findFragmentByTag(NUIFundsSettlementAgeCheckDialog.TAG) != null }
        val dialog = activity.fragmentManager.findFragmentByTag(NUIFundsSettlementAgeCheckDialog.TAG) as DialogFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within 300 ms are dropped
        // requireViewById throws if btnConfirm is missing, so a layout change fails here rather
        // than as a null.
        dialog.dialog.requireViewById<Button>(R.id.btnConfirm).performClick()
        // Idles again so any work the click posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // A null shown means the listener never ran; a non-null dialog means the fragment was not
        // dismissed.
        assertNull(shown)
        assertNotNull(dialog.dialog)

        // The server refuses an empty birth, and keeps the policy at "agreement required"
        var put: NXToyResult? = null
        manager.putFundsSettlementPolicy(activity, "") { put = it }
        awaitMain { put != null }
        assertNotEquals(0, put!!.errorCode)

        var list: NXToyResult? = null
        manager.getPolicyListV2(activity) { list = it }
        awaitMain { list != null }
        // first { it.type == 3 } throws if the list has no entry of that type, and its status must
        // still be 2 after the refused put.
        assertEquals(2, (list as NXToyGetPolicyListResult).result.policyList.first { it.type == 3 }.status)

        // Reset first, or the wait below would pass at once on the earlier refused result.
        put = null
        manager.putFundsSettlementPolicy(activity, "20001") { put = it }
        awaitMain { put != null }
        assertEquals(0, put!!.errorCode)
        // Status 1 here, against 2 before, shows that only the put with a birth changed the stored
        // policy.
        assertEquals(1, (put as NXToyFundsSettlementPolicyResult).result.policy.status)
    }
}

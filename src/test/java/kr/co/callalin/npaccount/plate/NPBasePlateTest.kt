/*
 * Drives the plate flow against the test server from SdkServerTestBase. The recipes in
 * server.plateRecipes fill the recycler of NUIBasePlateDialog. A click on the terms recipe opens
 * NPTermsListDialog, whose rows come from server.serviceTerms. A back press on the plate then
 * delivers a close result to the listener passed to showPlate. Both dialogs are found by fragment
 * tag and appear only after later main-looper work, so every lookup waits with awaitMain.
 */
package kr.co.callalin.npaccount.plate

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog
import com.callalin.platform.ui.plate.view.NUIPlateAdapter
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.toy.android.ui.baseplate.NPTermsListDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NPBasePlateTest : SdkServerTestBase() {

    @Test
    fun showPlateListsTheRecipesAndTheTermsRecipeOpensTheTermsList() {
        // The key 3L matches the plate id passed to showPlate below, and the list order fixes the
        // adapter positions used later: terms at 0 and account at 1.
        server.plateRecipes[3L] = listOf(
            mapOf("type" to "terms", "title" to "Terms", "meta" to mapOf<String, Any>()),
            mapOf("type" to "account", "title" to "My account", "meta" to mapOf<String, Any>())
        )
        server.serviceTerms += mapOf("termID" to 1, "title" to "Terms of use", "optional" to 0)
        server.serviceTerms += mapOf("termID" to 2, "title" to "Privacy policy", "optional" to 0)
        val (account, activity) = startAccount()

        var closed: NXToyCloseResult? = null
        // Of the listener arguments, only the close listener is given; it keeps the result for the
        // final assertion.
        account.showPlate(activity, 3, null, { closed = it }, null, null, null, null)
        // These are lambdas rather than values because the fragment and its dialog do not exist
        // yet, so each check must look them up again.
        val plate = { activity.fragmentManager.findFragmentByTag("BasePlateDialog") as NUIBasePlateDialog? }
        val recycler = { plate()?.dialog?.findViewById<RecyclerView>(R.id.recipe_recycler) }
        // Waiting until position 1 has a view holder means both recipes are bound before the
        // adapter list is read.
        awaitMain { recycler()?.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("Terms", "My account"), (recycler()!!.adapter as NUIPlateAdapter).currentList.map { it.title })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within 300 ms are dropped
        recycler()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val terms = { activity.fragmentManager.findFragmentByTag("NPTermsListDialog") as NPTermsListDialog? }
        awaitMain { terms()?.dialog?.findViewById<LinearLayout>(R.id.termsListRows) != null }
        val rows = terms()!!.dialog!!.findViewById<LinearLayout>(R.id.termsListRows)!!
        // Rows are read in child order, so this also checks that the terms keep the order the
        // server holds them in.
        assertEquals(listOf("Terms of use", "Privacy policy"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        // The dialog title comes from the tapped recipe's title, not from any term.
        assertEquals("Terms", terms()!!.dialog!!.findViewById<TextView>(R.id.baseplateTitle)!!.text.toString())

        // The user closing the plate reaches the older form's close listener.
        plate()!!.onBackPressed()
        awaitMain { closed != null }
        assertEquals(NXToyRequestTag.PlateClosed.value, closed!!.requestTag)
    }
}

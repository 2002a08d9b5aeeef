/*
 * Checks the community dialog. showCommunity opens it on its home list, which shows the server's
 * main banner text and three threads. getCommunityAlarmInfo answers with error code 0 while the
 * dialog is open. Dismissing the dialog delivers a close result tagged ShowCommunity. The dialog
 * is looked up fresh from the fragment manager each time.
 */
package kr.co.callalin.npaccount.community

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.NUICommunityDialog
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.board.result.NXPCommunityAlarmInfoResult
import kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NPAccountCommunityTest : SdkServerTestBase() {

    @Test
    fun theCommunityOpensOnItsHomeWithTheServersBannerAndThreadsAndClosesToTheListener() {
        val (account, activity) = startAccount()

        var closed: NXToyCloseResult? = null
        account.showCommunity(activity, null, { closed = it }, null)
        // A function rather than a value, so each call looks the fragment up again; it returns
        // null until the dialog has been added.
        val dialog = { activity.fragmentManager.fragments.filterIsInstance<NUICommunityDialog>().firstOrNull() }
        // The wait ends only once the home list view exists, so the dialog's content is built, not
        // just its fragment added.
        awaitMain { dialog()?.dialog?.findViewById<RecyclerView>(R.id.homeList) != null }

        val content = dialog()!!.dialog!!
        assertEquals("Board 1", content.findViewById<TextView>(R.id.mainBannerText)!!.text.toString())
        val threads = content.findViewById<RecyclerView>(R.id.homeList)!!
        // The adapter holds one item per thread the server returned.
        assertEquals(3, threads.adapter!!.itemCount)

        var alarm: NXPCommunityAlarmInfoResult? = null
        account.getCommunityAlarmInfo(object : NXPCommunityAlarmInfoListener {
            override fun onResult(result: NXPCommunityAlarmInfoResult) { alarm = result }
        })
        awaitMain { alarm != null }
        assertEquals(0, alarm!!.errorCode)

        // Dismissing the fragment directly is enough to send the close result to the listener.
        dialog()!!.dismiss()
        awaitMain { closed != null }
        assertEquals(NXToyRequestTag.ShowCommunity.value, closed!!.requestTag)
    }
}

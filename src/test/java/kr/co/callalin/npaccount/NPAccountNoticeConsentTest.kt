/*
 * Checks two operation dialogs that NPAccount opens: the batch notice web page and the user
 * consent popup. Each test calls NPAccount and lets the main looper run so the dialog fragment is
 * shown. It then finds the fragment by its tag, inspects or taps its views, and waits for the
 * listener to receive the close or consent result. The batch-notice test builds its own plain
 * activity after NPAccount.init, while the consent test uses startAccount.
 */
package kr.co.callalin.npaccount

import android.app.Activity
import android.app.DialogFragment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.callalin.platform.ui.board.NUIOperate
import com.callalin.platform.ui.board.NUIUserConsentDialog
import com.callalin.platform.ui.web.NUIWebView
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** The operation dialogs a game opens through NPAccount: the batch notice and the user consent popup. */
@RunWith(RobolectricTestRunner::class)
class NPAccountNoticeConsentTest : SdkServerTestBase() {

    /**
     * Initializes NPAccount on the application before building the activity, then returns the
     * instance for that activity. The pair is ordered activity first, the reverse of
     * startAccount's account-first pair.
     */
    private fun start(): Pair<Activity, NPAccount> {
        NPAccount.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return activity to NPAccount.getInstance(activity)
    }

    /**
     * Looks up the dialog fragment by tag and returns its root view. The cast and !! make the test
     * fail at once if no such dialog is showing.
     */
    private fun shown(activity: Activity, tag: String): View =
        (activity.fragmentManager.findFragmentByTag(tag) as DialogFragment).view!!

    @Test
    fun batchNoticeShowsTheServersPageAndItsCloseReachesTheListener() {
        val (activity, account) = start()
        var closed: NXToyCloseResult? = null
        account.showBatchNotice(activity) { closed = it }
        // Runs pending main-looper work so the dialog fragment is actually added before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val notice = shown(activity, NUIOperate.BATCH_NOTICE_TAG)
        val url = shadowOf(notice.findViewById<NUIWebView>(R.id.webView)!!.getWebView()).lastLoadedUrl
        // Only the prefix is fixed; the locale value that follows it is left unchecked.
        assertTrue(url, url.startsWith("${server.baseUrl()}/batch-notice?gid=1234&locale="))
        // Fetches the loaded URL over HTTP to confirm that the server serves that game's notices
        // at it.
        assertTrue(URL(url).readText().contains("Notices of 1234"))

        notice.findViewById<View>(R.id.btnClose)!!.performClick()
        // The close result is delivered through the main looper, hence the idle before asserting.
        shadowOf(Looper.getMainLooper()).idle()
        // The close result names the batch notice screen, which ties it to this dialog.
        assertEquals(NUIOperate.BATCH_NOTICE_SCREEN_NAME, closed!!.screenName)
    }

    @Test
    fun userConsentPopupShowsTheServersPlacementAndTheAnswerReachesTheListener() {
        val (account, activity) = startAccount()
        var result: NXPUserConsentStateResult? = null
        account.showUserConsentPopup(activity, "night-push", object : NXPUserConsentStateListener {
            override fun onResult(result1: NXPUserConsentStateResult) { result = result1 }
        })
        // Waits until the popup fragment exists before advancing time.
        awaitMain { activity.fragmentManager.findFragmentByTag(NUIUserConsentDialog.TAG) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within 300 ms are dropped

        val popup = shown(activity, NUIUserConsentDialog.TAG)
        // The title shows the placement string passed to showUserConsentPopup.
        assertEquals("night-push", popup.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // The answer from this tap arrives asynchronously, so the result is awaited.
        popup.findViewById<View>(R.id.btnPositive)!!.performClick()
        awaitMain { result != null }
        assertEquals(1, result!!.result.agreementStatus) // agreed, as the server keeps it
    }
}

/*
 * Covers NPAccount's banner and web pages: a full banner, the today page, the eve page and
 * promotions, each shown as a dialog fragment found by tag. put posts JSON to the test server so
 * the content a test needs exists before the call. webViewOf reaches the WebView inside a dialog's
 * webViewContainer. Robolectric's WebView loads no page, so the tests read each page's HTML over
 * HTTP themselves. They then hand the link or URL it holds to the SDK's interface or WebViewClient
 * and check what reaches the listener.
 */
package kr.co.callalin.npaccount

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import java.net.HttpURLConnection
import java.net.URL
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.auth.result.NXToyPromotionShowContentClickResult
import kr.co.callalin.npaccount.board.NXBoardManager
import kr.co.callalin.npaccount.eve.NXPEveInfo
import kr.co.callalin.npaccount.eve.result.NXPEveResult
import kr.co.callalin.npaccount.listener.NPBannerListener
import kr.co.callalin.npaccount.listener.NPTodayListener
import kr.co.callalin.npaccount.listener.NXPEveListener
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener
import kr.co.callalin.toy.android.web.jsinterface.NXPEveInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NPAccountBannerTodayEveTest : SdkServerTestBase() {

    /**
     * Keeps only the activity from startAccount's pair; the tests fetch the account again with
     * NPAccount.getInstance.
     */
    private fun start(guest: Boolean = false): Activity {
        return startAccount(guest).second
    }

    /**
     * Runs every task queued on the main looper, so dialog transactions and callbacks finish
     * before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Posts raw JSON to a path of the test server and fails unless it answers 200, so missing
     * content shows up here rather than later.
     */
    private fun put(path: String, json: String) {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    private fun webViewOf(activity: Activity, tag: String): WebView {
        val dialog = activity.fragmentManager.findFragmentByTag(tag) as android.app.DialogFragment
        // The WebView is the container's first child; the cast fails if the dialog put anything
        // else there.
        return dialog.dialog!!.findViewById<FrameLayout>(R.id.webViewContainer)!!.getChildAt(0) as WebView
    }

    @Test
    fun bannerOfTheGroupShowsAndItsClickReachesTheListener() {
        val activity = start(guest = true)
        // Group code 5 matches the showBanner call below; landInfo is what the click must hand
        // back.
        put("/standin/banners", """{"groupCode":5,"sn":21,"landType":4,"landInfo":"meta-21"}""")

        var clicked: String? = null
        NPAccount.getInstance(activity).showBanner(activity, 5, object : NPBannerListener {
            override fun onBannerClick(activity: Activity, landInfo: String?) { clicked = landInfo }
            override fun onDismissBanner() {}
            override fun onFailed(result: NXToyResult) { clicked = "failed ${result.errorCode}" }
        })
        // onFailed also sets clicked, so a failure ends the wait instead of running it out.
        awaitMain { activity.fragmentManager.findFragmentByTag("NPFullBannerDialog") != null || clicked != null }
        idle()
        val dialog = activity.fragmentManager.findFragmentByTag("NPFullBannerDialog") as android.app.DialogFragment
        // The banner's clickable view is the first child of the content root's first child.
        val content = dialog.dialog!!.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        content.getChildAt(0).performClick()
        idle()

        assertEquals("meta-21", clicked)
        // After the click the dialog is gone, so clicking the banner also dismisses it.
        assertNull(activity.fragmentManager.findFragmentByTag("NPFullBannerDialog"))
    }

    @Test
    fun showTodayPageOpensAndDontShowTodayKeepsTheSecondCallFromShowingIt() {
        val activity = start()
        NXToyCommonPreferenceController.getInstance().setNotShowDateForShowToday(7, "")
        val closed = mutableListOf<NXToyCloseResult?>()
        val listener = object : NPTodayListener {
            override fun onClick(meta: String?) {}
            override fun onClose(result: NXToyCloseResult?) { closed += result }
        }

        NPAccount.getInstance(activity).showToday(activity, 7, true, listener)
        idle()
        val dialog = activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_SHOW_TODAY_DIALOG) as android.app.DialogFragment
        val url = shadowOf(webViewOf(activity, NXBoardManager.TAG_SHOW_TODAY_DIALOG)).lastLoadedUrl
        // The page URL carries the group code as groupCode, 7 here.
        assertEquals(server.baseUrl() + "/web/today?groupCode=7", url)
        // Fetching the URL directly checks that the server serves the today page, since the shadow
        // WebView loads nothing.
        assertNotNull(Regex("<h1>today</h1>").find(URL(url).readText()))

        // The switch's click listener drops clicks in the first 300 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Don't-show-today closes the dialog and reports exactly one close.
        dialog.dialog!!.findViewById<View>(R.id.dontShowTodayLayout)!!.performClick()
        idle()
        assertNull(activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_SHOW_TODAY_DIALOG))
        assertEquals(1, closed.size)

        // The same group and flag again: the stored choice keeps the dialog from opening, and
        // onClose still runs, adding a second entry tagged ShowToday.
        NPAccount.getInstance(activity).showToday(activity, 7, true, listener)
        idle()
        assertNull(activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_SHOW_TODAY_DIALOG))
        assertEquals(NXToyRequestTag.ShowToday.value, closed[1]!!.requestTag)
    }

    @Test
    fun evePageFromTheEveDomainHandsItsLinkToTheCaller() {
        val activity = start(guest = true)
        var init: NXPToyInitialInfoResult? = null
        NPAccount.getInstance(activity).initialize(activity, object : NXPToyInitializeListener {
            override fun onResult(result: NXPToyInitialInfoResult) { init = result }
        })
        // showEve is called only after initialize reports.
        awaitMain { init != null }

        var eveResult: NXPEveResult? = null
        val eveInfo = NXPEveInfo.Builder("lobby", "char-1").build()
        NPAccount.getInstance(activity).showEve(activity, eveInfo, object : NXPEveListener {
            override fun onResult(result: NXPEveResult) { eveResult = result }
        })
        idle()
        val shadow = shadowOf(webViewOf(activity, NXBoardManager.TAG_EVE_DIALOG))
        // The page path is the eve code, and the character goes in as characterID.
        assertEquals(server.baseUrl() + "/eve/lobby?characterID=char-1", shadow.lastLoadedUrl)

        // Robolectric's WebView runs no script: hand the page's call to the interface it names.
        val link = Regex("Eve\\.openLink\\('(.+)'\\);").find(URL(shadow.lastLoadedUrl).readText())!!.groupValues[1]
        (shadow.getJavascriptInterface("Eve") as NXPEveInterface).openLink(link)
        idle()

        // linkType and meta are what the page's link carried through openLink to the listener.
        assertEquals(3, eveResult!!.result.linkType)
        assertEquals("lobby/char-1/visit 1", eveResult!!.result.meta)
        // Handling the link also closes the eve dialog.
        assertNull(activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_EVE_DIALOG))
    }

    @Test
    fun promotionOfAPlacementShowsItsPageAndAContentClickGivesItsMeta() {
        val activity = start(guest = true)
        // Placement main gets a page that redirects to the nxptoy URL given here as its bridge
        // parameter.
        put("/standin/promotions", """{"placementId":"main","url":"${server.baseUrl()}/web/promo?bridge=nxptoy://promotion/meta"}""")
        val account = NPAccount.getInstance(activity)
        val results = mutableListOf<NXToyResult>()

        // There is no promotion for placement none, so the first result is PROMOTION_DATA_EMPTY.
        account.getPromotion(activity, "none") { results += it }
        awaitMain { results.size == 1 }
        assertEquals(NXToyErrorCode.PROMOTION_DATA_EMPTY.code, results[0].errorCode)

        // Every callback of showPromotion is appended to results, after the empty result at index
        // 0.
        account.showPromotion(activity, "main", false) { results += it }
        awaitMain { activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_WEB_DIALOG) != null }
        idle()
        val webView = webViewOf(activity, NXBoardManager.TAG_WEB_DIALOG)
        val shadow = shadowOf(webView)
        // The page's location.href target is fed to the client by hand. Returning true means the
        // client took the URL itself instead of loading it.
        val target = Regex("location.href = '([^']+)'").find(URL(shadow.lastLoadedUrl).readText())!!.groupValues[1]
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, target))
        idle()

        // The content click gives the PromotionMeta result first, then a ShowPromotion result
        // follows at index 2.
        assertEquals(NXToyRequestTag.PromotionMeta.value, results[1].requestTag)
        assertEquals("page=promo&visit=1", (results[1] as NXToyPromotionShowContentClickResult).result.meta)
        assertEquals(NXToyRequestTag.ShowPromotion.value, results[2].requestTag)
    }
}

/*
 * Checks that a page shown by NXBoardManager can call back into the app through a custom scheme.
 * The test registers an action for the scheme on NXPWebInfo and shows the page in the board web
 * dialog. It then plays the page's script by hand: it reads the served HTML, takes its
 * location.href target and gives that to the web view client. The client routes the scheme URL to
 * the action, which records the data and closes the web dialog, so the close listener fires and
 * the fragment is gone.
 */
package kr.co.callalin.npaccount.board

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import java.net.URL
import kr.co.callalin.mdev.android.web.NXPWebInfo
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.toy.android.ui.board.NXPWebDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NXBoardManagerWebTest : SdkServerTestBase() {

    @Test
    fun boardWebDialogLoadsTheStandInPageAndThePagesSchemeCallReachesTheHandler() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = server.baseUrl() + "/web/notice?bridge=nxp://webviewclose"
        var received: String? = null
        var closed: NXToyCloseResult? = null
        val webInfo = NXPWebInfo(url).apply {
            setTitleBar(false)
            // The action receives the full URL the page navigated to as its data. Calling closeWeb
            // inside the action is what ends the dialog.
            addSchemeAction("nxp://webviewclose") { _, data ->
                received = data
                NXBoardManager.getInstance().closeWeb()
            }
        }
        NXBoardManager.getInstance().showWeb(activity, webInfo, true) { closed = it }
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_WEB_DIALOG) as NXPWebDialog
        val webView = dialog.dialog.findViewById<FrameLayout>(R.id.webViewContainer)!!.getChildAt(0) as WebView
        val shadowWebView = shadowOf(webView)
        // The web view was pointed at exactly the URL in the web info, query included.
        assertEquals(url, shadowWebView.lastLoadedUrl)

        // Robolectric's WebView runs no script: read the page the web view was pointed at and hand
        // the navigation its script makes to the web view's client, as a device's WebView does.
        val html = URL(shadowWebView.lastLoadedUrl).readText()
        // Takes the first single-quoted location.href target in the HTML; the !! fails the test if
        // the page has none.
        val target = Regex("location.href = '([^']+)'").find(html)!!.groupValues[1]
        // True means the client took over the navigation instead of letting the web view load it,
        // which is how the scheme call is caught.
        assertTrue(shadowWebView.webViewClient.shouldOverrideUrlLoading(webView, target))
        shadowOf(Looper.getMainLooper()).idle()

        // The data is the whole target URL with its query, here carrying page=notice and visit=1.
        assertEquals("nxp://webviewclose?page=notice&visit=1", received)
        assertEquals(NXToyRequestTag.CloseWeb.value, closed!!.requestTag)
        // closeWeb removes the dialog fragment as well as reporting the close.
        assertNull(activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_WEB_DIALOG))
    }
}

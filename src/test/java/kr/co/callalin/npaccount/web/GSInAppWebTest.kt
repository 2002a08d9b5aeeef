/*
 * Robolectric tests for GSInAppWeb. The first shows a server page, passes the page's scripted
 * navigation to the WebViewClient, and checks that the registered scheme action gets the URL data
 * and that closing reports the right result. The second checks that two goBack calls in a row both
 * reach the WebView. webViews finds the NUIWebView in the decor view tree, and the main looper is
 * idled after each call so posted UI work has run before the checks.
 */
package kr.co.callalin.npaccount.web

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.web.NUIWebView
import java.net.URL
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GSInAppWebTest : SdkServerTestBase() {

    /**
     * Depth-first over the children: an NUIWebView is collected without searching inside it, other
     * groups are searched, and a tree without one gives an empty list.
     */
    private fun webViews(group: ViewGroup): List<NUIWebView> =
        (0 until group.childCount).map { group.getChildAt(it) }.flatMap {
            if (it is NUIWebView) listOf(it) else if (it is ViewGroup) webViews(it) else emptyList()
        }

    @Test
    fun engineInAppWebLoadsTheStandInPageAndItsSchemeCallReachesTheEnginesAction() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = server.baseUrl() + "/web/event?bridge=gsweb://close"
        var received: String? = null
        var closed: NXToyCloseResult? = null
        val web = GSInAppWeb(tag = "EventWeb")
        web.setOnCloseListener { closed = it }
        val request = GSInAppWebRequestInfo(url).apply {
            // The action is keyed by the scheme URL; it records the data it receives and closes
            // the web view, which fires the close listener above.
            schemeActions["gsweb://close"] = { _, data -> received = data; web.close() }
        }
        web.show(activity, request)
        shadowOf(Looper.getMainLooper()).idle()

        val webView = webViews(activity.window.decorView as ViewGroup).single().getWebView()
        val shadowWebView = shadowOf(webView)
        assertEquals(url, shadowWebView.lastLoadedUrl)

        // Robolectric's WebView runs no script: hand the navigation the page's script makes to the
        // web view's client, as a device's WebView does.
        val html = URL(url).readText()
        // The !! fails the test if the page has no location.href assignment to follow.
        val target = Regex("location.href = '([^']+)'").find(html)!!.groupValues[1]
        // True means the client handled the scheme URL itself instead of letting the WebView load
        // it.
        assertTrue(shadowWebView.webViewClient.shouldOverrideUrlLoading(webView, target))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("page=event&visit=1", received)
        assertEquals("EventWeb", closed!!.screenName)
        assertEquals(NXToyRequestTag.InAppWebView.value, closed!!.requestTag)
        // Closing must also remove the web view from the activity's window.
        assertTrue(webViews(activity.window.decorView as ViewGroup).isEmpty())
    }

    @Test
    fun twoGoBacksInARowGoBackTwoPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val web = GSInAppWeb()
        web.show(activity, GSInAppWebRequestInfo(server.baseUrl() + "/web/event"))
        shadowOf(Looper.getMainLooper()).idle()
        val webView = webViews(activity.window.decorView as ViewGroup).single().getWebView()
        // Robolectric's web view keeps no history and finishes no load: the three pages the user opened.
        (1..3).forEach { shadowOf(webView).pushEntryToHistory(server.baseUrl() + "/web/event?page=$it") }

        web.goBack()
        shadowOf(Looper.getMainLooper()).idle()
        web.goBack()
        shadowOf(Looper.getMainLooper()).idle()

        // A count of 2 shows the second call was passed through to the WebView, not dropped while
        // the first was still pending.
        assertEquals(2, shadowOf(webView).goBackInvocations)
    }
}

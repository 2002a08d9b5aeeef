/*
 * Checks two NPAccount calls that depend on the server. showFAQ opens a board web dialog whose web
 * view loads the server's FAQ page. getServiceInfo returns a service block whose id matches the
 * app's configured service id.
 */
package kr.co.callalin.npaccount

import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import kr.co.callalin.npaccount.auth.result.NXToyServiceInfoResult
import kr.co.callalin.npaccount.board.NXBoardManager
import kr.co.callalin.toy.android.ui.board.NXPWebDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NPAccountWebPagesTest : SdkServerTestBase() {

    @Test
    fun faqOpensTheBoltFaqPageInTheBoardWeb() {
        val (account, activity) = startAccount(guest = false)
        account.showFAQ(activity)
        // Runs pending main-looper work so the web dialog fragment is added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_WEB_DIALOG) as NXPWebDialog
        // The web view is the first child of the dialog's web view container.
        val webView = dialog.dialog.findViewById<FrameLayout>(R.id.webViewContainer)!!.getChildAt(0) as WebView
        assertEquals(server.baseUrl() + "/web/faq", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun serviceInfoComesFromTheServer() {
        NPAccount.init(RuntimeEnvironment.getApplication())
        var result: NXToyResult? = null
        // getServiceInfo is called on the instance made by init, without an activity. Its result
        // arrives through the callback, so the test waits for it.
        NPAccount.getInstance()!!.getServiceInfo { result = it }
        awaitMain { result != null }

        assertEquals(NXToyErrorCode.SUCCESS.code, result!!.errorCode)
        val service = (result as NXToyServiceInfoResult).result.getAsJsonObject("service")
        // The service id the server reports must equal the one in the app configuration.
        assertEquals(NXPApplicationConfigManager.getInstance().serviceId, service.get("serviceId").asString)
    }
}

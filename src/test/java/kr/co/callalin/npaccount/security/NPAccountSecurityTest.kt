/*
 * Covers two security features reached through NPAccount. The first test turns on NGSM and expects
 * getNgsmToken to answer before it returns, with a non-empty token. It then switches the options
 * to NGS-X and checks that a detection raised through NgsX reaches the listener given to
 * setNgsDetect. The second test signs in by email and opens the trusted device settings in
 * NXPWebDialog. It replays the page's scheme calls through the web view's client, then checks that
 * the settings result and a fresh status read both report REGISTERED.
 */
package kr.co.callalin.npaccount.security

import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.ngsx.NgsX
import com.callalin.platform.ui.R
import java.net.URL
import kr.co.callalin.npaccount.listener.NPNgsListener
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceSettingsListener
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceSettingsResult
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceStatusResult
import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus
import kr.co.callalin.npaccount.security.ngsm.result.NPNgsResult
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult
import kr.co.callalin.npaccount.setting.NPOptionManager
import kr.co.callalin.npaccount.setting.NPOptions
import kr.co.callalin.toy.android.ui.board.NXPWebDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NPAccountSecurityTest : SdkServerTestBase() {

    @Test
    fun ngsmTokenIsReturnedAndNgsDetectionReachesTheCaller() {
        // The options are set before startAccount so that they are already in place when the
        // account starts.
        NPOptionManager.getInstance().setOptions(NPOptions().apply { setNgsmEnabled(true) })
        val (account, _) = startAccount()

        var token: NXPGetNgsmTokenResult? = null
        account.getNgsmToken(object : NXPGetNgsmTokenListener { override fun onResult(result: NXPGetNgsmTokenResult) { token = result } })
        // There is no awaitMain here, so token!! fails unless the listener ran before getNgsmToken
        // returned.
        assertEquals(NXToyErrorCode.SUCCESS.code, token!!.errorCode)
        assertFalse(token!!.result.ngsmToken.isNullOrEmpty())

        // NGS-X reports detections; NGSM has none (its setNgsDetect keeps no listener).
        NPOptionManager.getInstance().setOptions(NPOptions().apply { setNgsxEnabled(true) })
        var detected: NPNgsResult? = null
        // These options replace the NGSM ones, and the listener is registered after that switch.
        account.setNgsDetect(object : NPNgsListener { override fun onResult(result: NPNgsResult) { detected = result } })
        // The detection code passes through unchanged: the same 31 must appear in ngsInfo.code.
        // The result is also read without waiting, so delivery must happen inside detect.
        NgsX.getInst().detect(31, "memory tampering")
        assertEquals(31, detected!!.result.ngsInfo!!.code)
        assertFalse(detected!!.result.ngsInfo!!.isOK)
    }

    @Test
    fun trustedDeviceIsRegisteredThroughTheSettingsPage() {
        val (account, activity) = signIn(NXToyLoginType.LoginTypeEmail.value)
        // Each call makes a new status request and waits for it, so the two reads below see the
        // server state before and after registration.
        fun status(): NXPTrustedDeviceStatus {
            var result: NXPTrustedDeviceStatusResult? = null
            account.getTrustedDeviceStatus(object : NXPTrustedDeviceStatusListener { override fun onResult(result0: NXPTrustedDeviceStatusResult) { result = result0 } })
            awaitMain { result != null }
            return result!!.result.status
        }
        assertEquals(NXPTrustedDeviceStatus.NOT_REGISTERED_ANY_DEVICE, status())

        var settings: NXPTrustedDeviceSettingsResult? = null
        account.showTrustedDeviceSettings(activity, object : NXPTrustedDeviceSettingsListener { override fun onResult(result: NXPTrustedDeviceSettingsResult) { settings = result } })
        // Idles so the dialog fragment is attached and its web view has been given the page before
        // either is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.fragmentManager.findFragmentByTag("NXPWebDialog") as NXPWebDialog
        // The web view is taken as the first child of webViewContainer; the cast fails if anything
        // else sits there first.
        val webView = dialog.dialog.findViewById<FrameLayout>(R.id.webViewContainer)!!.getChildAt(0) as WebView
        val page = shadowOf(webView).lastLoadedUrl
        // The loaded URL is the assertion message, so a failure shows which page was opened.
        assertTrue(page, page.contains("/mobile/devices/registration"))
        // Robolectric's WebView loads nothing: open the page as the web view would, then follow the
        // page's scheme calls (registered, then close) through the web view's client.
        URL(page).readText()
        // Registration is sent before close, and the settings listener is checked only after both,
        // when it must report REGISTERED.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "safetydevice://registration")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "safetydevice://close")
        // Idles so anything posted by the close call reaches the listener before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(NXPTrustedDeviceStatus.REGISTERED, settings!!.result.status)
        // A fresh status read, not just the listener's value, shows the registration was stored on
        // the server.
        assertEquals(NXPTrustedDeviceStatus.REGISTERED, status())
    }
}

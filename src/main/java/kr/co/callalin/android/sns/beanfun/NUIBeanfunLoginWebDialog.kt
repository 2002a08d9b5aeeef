/*
 * Shows a web login page in a dialog and watches every URL the page navigates to. When a
 * navigation starts with the token view prefix, it takes the access_token and expired_at values
 * from the query and passes them to the success callback, and the WebView does not load that URL.
 * Any other navigation goes to the base client. Each public setter wraps the caller's lambda so
 * that it clears all three callbacks before running. As a result, whichever of success, fail or
 * close fires first is the only one the caller receives.
 */
package kr.co.callalin.android.sns.beanfun

import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core.util.NXJsonUtil
import com.callalin.core_ktx.core.utils.NXPStringUtil
import kr.co.callalin.mdev.android.web.NXPWebInfo
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.toy.android.ui.NPDialogBase
import kr.co.callalin.toy.android.ui.board.NXPWebDialog

class NUIBeanfunLoginWebDialog : NXPWebDialog() {
    private var failListener: (() -> Unit)? = null
    private var successListener: ((accessToken: String, expiredAt: String) -> Unit)? = null

    override fun getDialogName(): String {
        return NUIBeanfunLoginWebDialog::class.java.simpleName
    }

    companion object {
        fun newInstance(
            activity: Activity?,
            webInfo: NXPWebInfo
        ): NUIBeanfunLoginWebDialog {
            val dialog = NUIBeanfunLoginWebDialog()
            val bundle = Bundle()
            bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity))
            // The web info travels in the arguments as a JSON string, so it stays in the bundle
            // when the dialog is recreated.
            bundle.putString("web_info", NXJsonUtil.toJsonString(webInfo))
            bundle.putBoolean("isLegacyUi", true)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getWebViewClient(): WebViewClient {
        return object : NPWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                ToyLog.dd("shouldOverrideUrlLoading: ${request?.url}")

                val url = request?.url.toString()
                // A URL without this exact prefix falls through to the base client, which decides
                // whether it loads.
                if (url.startsWith("https://galaxy.beanfun.com/webapi/view/")) {
                    // both token parameters are read from the query starting at "access_token"
                    val params = NXPStringUtil.parseQueryString(
                        url.substring(
                            url.indexOf(
                                "access_token"
                            ).coerceAtLeast(0)
                        )
                    )
                    // The substring starts at "access_token", so
                    // ".../view/?access_token=abc&expired_at=123" gives the parser
                    // "access_token=abc&expired_at=123", which yields "abc" and "123". If the key
                    // is missing, indexOf returns -1, which is coerced to 0, so the whole URL is
                    // parsed. Any key not found becomes "".
                    val accessToken = params["access_token"] ?: ""
                    val expiredAt = params["expired_at"] ?: ""
                    // After the first delivery the wrapper clears the callbacks. A later matching
                    // redirect then finds null here but is still consumed.
                    successListener?.invoke(accessToken, expiredAt)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    fun setCloseListener(listener: () -> Unit) {
        // closeListener is inherited from the base dialog. Clearing it inside its own wrapper
        // means a close that follows a success is not reported.
        closeListener = NPCloseListener { _ ->
            releaseCallback()
            listener()
        }
    }

    fun setFailListener(listener: () -> Unit) {
        failListener = {
            releaseCallback()
            listener()
        }
    }

    fun setSuccessListener(listener: (accessToken: String, expiredAt: String) -> Unit) {
        successListener = { accessToken, expiredAt ->
            releaseCallback()
            listener(accessToken, expiredAt)
        }
    }

    /**
     * All three wrappers share this reset. This is what limits delivery to a single outcome.
     */
    private fun releaseCallback() {
        successListener = null
        failListener = null
        closeListener = null
    }
}

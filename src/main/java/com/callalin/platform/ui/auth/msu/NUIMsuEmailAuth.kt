/*
 * Runs an email-verification web page in a dialog and reports the result through one of two
 * callbacks. showWebDialog clears all WebView cookies, then on the UI thread builds the page URI
 * from the wallet domain and token and opens the dialog. The page signals that it is done by
 * loading the response scheme, and its query string is parsed into a user id or an error code.
 * Every outcome, including closing the dialog, goes through a dispatch method that calls a
 * listener, clears both listeners and dismisses the dialog, so at most one callback fires per
 * instance.
 */
package com.callalin.platform.ui.auth.msu

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPStringUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

internal class NUIMsuEmailAuth(
    private var successListener: ((String?) -> Unit)?,
    private var failureListener: ((Int, String?) -> Unit)?
) {

    private var dialog: NUIWebDialog? = null
    /**
     * Set only inside the cookie-removal callback, just before show, so the scheme and close
     * handlers that read it always run after it holds a value.
     */
    private lateinit var localizedContext: Context

    companion object {
        private const val RESPONSE_SCHEME = "gamescale://msu/email-verification"
    }

    fun showWebDialog(activity: Activity, walletDomain: String, nxpToken: String) {
        val cookieManager = CookieManager.getInstance()
        // The page is shown only after cookie removal completes, and runOnUiThread keeps
        // localizedContext setup and dialog creation on the main thread.
        cookieManager.removeAllCookies { result ->
            ToyLog.dd("Cookie remove result: $result")
            activity.runOnUiThread {
                localizedContext = NUILocaleManager.localizedContext(activity.applicationContext)
                show(activity, buildURI(walletDomain, nxpToken))
            }
        }
    }

    /**
     * appendPath adds the segment after any path already in walletDomain, and appendQueryParameter
     * percent-encodes the response scheme so that it travels as a single parameter value.
     */
    private fun buildURI(walletDomain: String, token: String): Uri {
        return Uri.parse(walletDomain).buildUpon()
            .appendPath("email-verification")
            .appendQueryParameter("webToken", token)
            .appendQueryParameter("redirectUrl", RESPONSE_SCHEME)
            .build()
    }

    private fun show(activity: Activity, uri: Uri) {
        val msuPage = NUIWebInfo(uri.toString())
        msuPage.addSchemeAction(RESPONSE_SCHEME, object : NUIWebSchemeActionListener {
            override fun actionPerformed(scheme: String, schemeData: String) {
                ToyLog.dd("MsuEmailAuth Page scheme: $scheme, data: $schemeData")
                val data = NXPStringUtil.parseQueryString(schemeData)
                val userId = data["userId"]
                val errorCode = data["errorCode"] ?: ""

                // A non-blank userId wins even when an errorCode is also present. Otherwise
                // "core-aut-0007" maps to a user cancel, and any other value, including a missing
                // one read as "", maps to a generic failure.
                if (userId.isNullOrBlank().not()) {
                    dispatchSuccess(userId)
                } else {
                    if (errorCode == "core-aut-0007") {
                        dispatchFailure(AuthErrorCode.UserCancel.value, localizedContext.getString(R.string.npres_logincancel))
                    } else {
                        dispatchFailure(AuthErrorCode.MSUAuthenticationFailedByEmailVerificationPage.value, localizedContext.getString(R.string.npres_loginfailed))
                    }
                }
            }
        })
        msuPage.hasTitleBar = false
        dialog = NUIWebDialog.newInstance(activity, msuPage, true).apply {
            // Closing the dialog counts as a cancel. If a dispatch has already cleared the
            // listeners, the dismiss that follows reaches no callback.
            setCloseListener { _, _ -> dispatchFailure(AuthErrorCode.UserCancel.value, localizedContext.getString(R.string.npres_logincancel)) }
        }
        dialog?.showDialog(activity, "NUIMsuEmailAuth")
    }

    private fun dispatchSuccess(userId: String?) {
        successListener?.invoke(userId)
        removeListener()
        dialog?.dismiss()
    }

    private fun dispatchFailure(errorCode: Int, errorMessage: String?) {
        failureListener?.invoke(errorCode, errorMessage)
        removeListener()
        dialog?.dismiss()
    }

    private fun removeListener() {
        successListener = null
        failureListener = null
    }
}

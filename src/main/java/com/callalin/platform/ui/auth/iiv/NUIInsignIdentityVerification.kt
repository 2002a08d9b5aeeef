/*
 * Runs one identity verification through a web page and turns its outcome into one of two
 * callbacks. showPage stores the activity and both callbacks, builds the page URL and a
 * form-encoded body, and registers a scheme action that routes the page's result to handleResult.
 * finish clears both callbacks before calling one, so only the first outcome of a showing reaches
 * the caller, whether that is a key, a failed result or the page closing.
 */
package com.callalin.platform.ui.auth.iiv

import android.app.Activity
import android.net.Uri
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.platform.ui.board.NUIWeb
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.NUISchemeAction
import com.callalin.platform.ui.web.NUIWebInfo

/**
 * The identity verification page of the InSign server, in a web dialog. The page gets the target, the state and the
 * web token; it ends by opening the npiiv scheme with the verification key (key=...), or the user closes it.
 */
class NUIInsignIdentityVerification {

    enum class Target(val value: String) {
        PARENT("parent")
    }

    fun interface SuccessCallback {
        fun onSuccess(result: String)
    }

    fun interface FailCallback {
        fun onClose(error: NUIError?)
    }

    private var activity: Activity? = null
    private var successCallback: SuccessCallback? = null
    private var failCallback: FailCallback? = null

    fun showPage(
        activity: Activity,
        target: Target,
        state: String,
        webToken: String,
        successCallback: SuccessCallback,
        failCallback: FailCallback
    ) {
        this.activity = activity
        this.successCallback = successCallback
        this.failCallback = failCallback

        // Appends iiv as a path segment to the server URL configured for ServerType.InSign.
        val url = Uri.parse(
            NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign)
        ).buildUpon().appendPath(PATH_IDENTITY_VERIFICATION).build().toString()
        // Uri.Builder is used only to percent-encode the three fields; encodedQuery yields a body
        // of the form target=parent&state=...&wt=...
        val postData = Uri.Builder()
            .appendQueryParameter("target", target.value)
            .appendQueryParameter("state", state)
            .appendQueryParameter("wt", webToken)
            .build().encodedQuery
        val webInfo = NUIWebInfo(url, postData = postData).apply {
            schemeActions[SCHEME] = NUISchemeAction(SCHEME) { _, schemeData -> handleResult(this@NUIInsignIdentityVerification, schemeData) }
        }
        // Closing the page before a key came back ends the verification as cancelled.
        NUIWeb.showWeb(activity, webInfo, false) { _, _ ->
            finish(null, NUIError(AuthErrorCode.UserCancel.value, "identity verification closed"))
        }
    }

    private fun finish(key: String?, error: NUIError?) {
        // The callbacks are copied and cleared before either runs, so a result followed by a
        // close, or a repeated result, reports only once.
        val success = successCallback
        val fail = failCallback
        successCallback = null
        failCallback = null
        if (key != null) success?.onSuccess(key) else fail?.onClose(error)
    }

    companion object {
        private const val PATH_IDENTITY_VERIFICATION = "iiv"
        private const val SCHEME = "npiiv"

        /**
         * The page's result (the scheme's query): its key goes to the success callback and the page closes; a result
         * without a key fails the verification.
         */
        @JvmStatic
        fun handleResult(verification: NUIInsignIdentityVerification, result: String) {
            // Prefixing ? lets Uri parse the bare scheme query; for example, "key=abc&x=1" gives
            // the key abc.
            val key = Uri.parse("?$result").getQueryParameter("key")
            if (key.isNullOrEmpty()) {
                verification.finish(null, NUIError(AuthErrorCode.UserCancel.value, "identity verification failed", result))
            } else {
                verification.finish(key, null)
            }
            // The callbacks are already cleared here, so if closing the page also runs the close
            // handler from showPage, nothing more is reported.
            verification.activity?.let { NUIWeb.closeWeb(it) }
        }
    }
}

/*
 * Runs a LINE login in either an in-app web dialog or a custom tab activity, as picked by
 * NUIWebOAuthViewTypeFinder, and suspends the caller until a result arrives as a (result code,
 * Bundle) pair. The web path builds the address with NUILineWebOAuthDataHandler. It maps the app's
 * "complete" and "fail" scheme redirects to SUCCESS and FAIL and maps closing the dialog to
 * CANCEL. The custom tab path registers a result callback keyed by providerCode, then starts
 * NUILineWebOAuthCustomTabActivity for a result under that same code. Every path resumes through
 * safeResume.
 */
package com.callalin.platform.ui.auth.provider.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.auth.provider.NUIWebOAuthViewTypeFinder
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebDialogBase
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.callalin.mdev.android.activity.NPActivityResultManager

internal class NUILineWebOAuthHelper(private val providerCode: Int) {
    // Result codes reported by the login flows.
    companion object {
        /**
         * The custom tab path compares the activity's resultCode directly against these values, so
         * they also act as activity result codes.
         */
        internal const val CANCEL = 0
        internal const val SUCCESS = 200
        internal const val FAIL = 400
    }

    private val viewTypeFinder = NUIWebOAuthViewTypeFinder()

    private suspend fun doWebViewLogin(activity: Activity): Pair<Int, Bundle> {
        return suspendCancellableCoroutine { cont ->
            val handler = NUILineWebOAuthDataHandler(activity)
            val uri: String = handler.createLoginUri().toString()
            // This is declared before the scheme listeners so they can capture it, and it is only
            // assigned once the dialog exists; a listener firing earlier would find null and skip
            // the dismiss.
            var dialog: NUIWebDialog? = null
            val info = NUIWebInfo(uri).apply {
                this.hasTitleBar = false
                this.addSchemeAction(
                    "nexonlineauth://${activity.packageName}/complete",
                    object : NUIWebSchemeActionListener {
                        override fun actionPerformed(scheme: String, data: String) {
                            ToyLog.dd("line login success result: $scheme")
                            dialog?.dismiss()
                            // The scheme data string goes to the string overload, which parses it
                            // as a query directly. SUCCESS is reported even when the Bundle
                            // carries the "error" flag, so callers must still check that flag.
                            cont.safeResume(Pair(SUCCESS, handler.createLoginResult(data)))
                        }
                    })
                this.addSchemeAction(
                    "nexonlineauth://${activity.packageName}/fail",
                    object : NUIWebSchemeActionListener {
                        override fun actionPerformed(scheme: String, data: String) {
                            ToyLog.e(Authentication.AUTHENTICATION, "line login fail result: $data")
                            dialog?.dismiss()
                            cont.safeResume(Pair(FAIL, bundleOf()))
                        }
                    }
                )
            }
            val webDialog: NUIWebDialogBase = NUIWebDialog.newInstance(activity, info, false)
            dialog = webDialog as NUIWebDialog
            // Closing the dialog in any way reports CANCEL with an empty Bundle.
            webDialog.setCloseListener { _: String, _: Int ->
                cont.safeResume(Pair(CANCEL, bundleOf()))
            }
            webDialog.showDialog(activity, "LineLogin")
        }
    }

    private suspend fun doCustomTabLogin(activity: Activity, packageName: String): Pair<Int, Bundle> {
        return suspendCancellableCoroutine { cont ->
            val activityResultCallback = NPActivityResultManager.ActivityResultCallback { requestCode: Int, resultCode: Int, data: Intent? ->
                ToyLog.dd("line login request code: $requestCode, result code: $resultCode")
                // A result delivered under a different request code resolves the login as FAIL.
                if (requestCode != providerCode) {
                    cont.safeResume(Pair(FAIL, bundleOf()))
                    return@ActivityResultCallback
                }
                when (resultCode) {
                    SUCCESS -> {
                        cont.safeResume(Pair(resultCode, data?.getBundleExtra("bundle") ?: return@ActivityResultCallback))
                    }
                    FAIL, CANCEL -> {
                        cont.safeResume(Pair(resultCode, bundleOf()))
                    }
                }
            }
            // The callback is registered before the activity starts, and providerCode serves both
            // as its key and as the request code that is checked above.
            NPActivityResultManager.getInstance().registerActivityResultCallback(providerCode, activityResultCallback)
            val intent = Intent(activity, NUILineWebOAuthCustomTabActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // This passes on the browser package returned by the view type finder, which the
            // custom tab activity receives under this extra name.
            intent.putExtra("keyBrowserPackageName", packageName)
            activity.startActivityForResult(intent, providerCode)
        }
    }

    /**
     * This is the public entry point. The `when` is exhaustive over ViewType, so a new view type
     * must get a branch here.
     */
    suspend fun doLineLogin(activity: Activity): Pair<Int, Bundle> {
        val (viewType, packageName) = viewTypeFinder.getLaunchingViewTypeAndPackage(activity)
        return when (viewType) {
            NUIWebOAuthViewTypeFinder.ViewType.WEB -> doWebViewLogin(activity)
            NUIWebOAuthViewTypeFinder.ViewType.CUSTOM_TAB -> doCustomTabLogin(activity, packageName)
        }
    }
}

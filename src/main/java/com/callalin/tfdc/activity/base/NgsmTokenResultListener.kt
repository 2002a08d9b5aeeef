/*
 * Handles the result of an NGSM token request for a TCSdkActivity. On success it checks that the
 * supplied user info carries an npToken and a guid. It then sends the token, with device details,
 * to validateUser and hands the response to NgsmValidationCallback. Three specific error codes go
 * to activity.handleNgsmTokenError(true), and any other error reports false and shows the first
 * NGSM alert. The caller's finished flag is set here on each non-success path; on the validation
 * path, NgsmValidationCallback sets it.
 */
package com.callalin.tfdc.activity.base

import android.os.Build

import androidx.lifecycle.lifecycleScope

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.tfdc.network.CheckNgsmValidationCallback
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.network.TCApi
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.util.NXLog

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult

class NgsmTokenResultListener(
    val activity: TCSdkActivity<*>,
    val finished: Ref.BooleanRef,
    val scope: CoroutineScope,
    val callback: ((Boolean) -> Unit)?,
    val userInfoResult: NXToyUserInfoResult?,
) : NXPGetNgsmTokenListener {

    override fun onResult(result: NXPGetNgsmTokenResult) {
        // A finishing activity ends the flow at once: the flag is set, but neither the callback
        // nor any alert runs.
        if (activity.isFinishing) {
            finished.element = true
            return
        }

        // Each early failure is reported through validationCallback with isValid false, so
        // NgsmValidationCallback still notifies the caller and sets finished.
        fun checkNgsmValidation(ngsmToken: String, validationCallback: NgsmValidationCallback) {
            // The npaCode comes from the stored user info, not from userInfoResult, so a missing
            // stored record yields "" and takes the blank branch below.
            val npaCode: String = TCPref.getUserInfo()?.getNpaCode() ?: ""

            if (!NXNetworkDetector.getInstance().hasAnyTransport()) {
                validationCallback(false, -8000, null, null)
                return
            }

            if (npaCode.isBlank()) {
                NXLog.error("npaCode is blank!!")
                validationCallback(false, -100, null, null)
                return
            }

            // These headers carry the identity and device details that validateUser checks
            // alongside the token.
            val headers: Map<String, String> = mapOf(
                "npaCode" to npaCode,
                "ngsmToken" to ngsmToken,
                "platform" to "AOS",
                "deviceVersion" to Build.VERSION.RELEASE,
                "deviceModel" to Build.MODEL,
            )

            // The request is asynchronous, and its response reaches validationCallback through
            // CheckNgsmValidationCallback.
            TCAppApi.getService().validateUser(TCApi.body, headers)
                .enqueue(CheckNgsmValidationCallback(validationCallback))
        }

        NXLog.debug("getNgsmToken")

        if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
            val npToken: String? = userInfoResult?.result?.npToken
            val guid: String? = userInfoResult?.result?.guid

            // A null userInfoResult leaves both values null, so it fails here just like blank
            // strings do.
            if (npToken.isNullOrBlank() || guid.isNullOrBlank()) {
                NXLog.error("npToken or guid is null!!")
                callback?.invoke(false)
                finished.element = true
                return
            }

            // NGSM 토큰 유효성 검증
            checkNgsmValidation(
                result.result.ngsmToken,
                NgsmValidationCallback(callback, activity, finished)
            )
        } else if (result.errorCode == NXToyErrorCode.NGSM_INVALID_USER.code ||
            result.errorCode == NXToyErrorCode.NGSM_TOKEN_NOT_EXIST.code ||
            result.errorCode == NXToyErrorCode.NGSM_TOKEN_VERIFY_NOT_COMPLETED.code
        ) {
            // For these three codes the callback is not invoked; the outcome is left to
            // handleNgsmTokenError.
            NXLog.debug("getNgsmToken fail : ${result.errorCode}")
            activity.handleNgsmTokenError(true)
            finished.element = true
        } else {
            callback?.invoke(false)
            // The callback is told false before the alert is queued on the activity's
            // lifecycleScope, so the alert is bound to that activity's lifecycle.
            activity.lifecycleScope.launch { showNgsmAlertFirst(activity) }
            finished.element = true
        }
    }
}

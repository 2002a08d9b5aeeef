/*
 * Sends auth-related requests through the shared request postman and records auth-flow log events.
 * issueWebToken posts a request and passes the response to onWebTokenResult, which gives the
 * callback either a state and web token or an NXPError. sendAuthFlowLog turns a flow type and an
 * optional error into a JSON string for the stat log. updatePrimaryPlatform is a suspend call that
 * returns a Result instead of using a callback.
 */
package com.callalin.core_ktx.auth

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.NXPStandardError
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.stat.NXPNXLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kr.co.callalin.npaccount.auth.request.NXPEncryptForIdentityVerificationRequest
import kr.co.callalin.npaccount.auth.request.NXPUpdatePrimaryPlatformRequest
import kr.co.callalin.npaccount.auth.result.NXPEncryptForIdentityVerificationResponse

@ExcludeFromDocs
object NXPAuth {

    /**
     * Receives the outcome of issueWebToken, with one of the two methods called for each response
     * handled by onWebTokenResult.
     */
    interface EncryptForIdentityVerificationCallback {
        fun onComplete(state: String, webToken: String)
        fun onFailure(error: NXPError)
    }

    private fun onWebTokenResult(callback: EncryptForIdentityVerificationCallback, response: NXToyResult) {
        if (response.errorCode == NXToyErrorCode.SUCCESS.value) {
            // The cast assumes that a successful response to this request arrives as its dedicated
            // response type, and any other type would throw here.
            val encryptForIdentityVerificationResponse = response as NXPEncryptForIdentityVerificationResponse
            encryptForIdentityVerificationResponse.result.let {
                callback.onComplete(it.state, it.webToken)
            }
        } else {
            // The error code, text and detail are copied unchanged from the response into the
            // error.
            callback.onFailure(
                NXPError(response.errorCode, response.errorText, response.errorDetail)
            )
        }
    }

    @JvmStatic
    fun issueWebToken(callback: EncryptForIdentityVerificationCallback) {
        val request = NXPEncryptForIdentityVerificationRequest()

        NXToyRequestPostman.getInstance().postRequest(
            request
        ) {
            onWebTokenResult(callback, it)
        }
    }

    @JvmStatic
    fun sendAuthFlowLog(type: NXPAuthFlowType, error: NXPStandardError?) {
        // With no error, code 0 and an empty message are logged, so sendAuthFlowLog(Terms, null)
        // records toyautherrorcode 0, an empty toyautherrormessage and toyauthflow terms.
        val nxlog = mutableMapOf<String, Any>(
            "toyautherrorcode" to (error?.getStandardErrorCode() ?: 0),
            "toyautherrormessage" to (error?.getStandardErrorMessage() ?: ""),
            "toyauthflow" to type.value
        ).let {
            NXPJsonUtil.toPrettyPrintingJsonString(data = it).orEmptyJsonString()
        }
        NXPNXLog.sendNXLog("TOY_Auth", nxlog)
        ToyLog.dd("[TOY_Auth] nxlog:$nxlog")
    }

    /**
     * The default credential is read from NXToySessionManager on each call that omits it, not
     * once.
     */
    suspend fun updatePrimaryPlatform(
        ppToken: String,
        platformType: String,
        platformUserID: String,
        authRequestCredential: NXPAuthRequestCredential = NXToySessionManager.getInstance().authRequestCredential,
    ): Result<Unit> {
        // postSyncRequest returns the response directly rather than through a callback, so it runs
        // on Dispatchers.IO to keep the caller's thread free.
        return withContext(Dispatchers.IO) {
            NXToyRequestPostman.getInstance().postSyncRequest(
                NXPUpdatePrimaryPlatformRequest(
                    authRequestCredential,
                    ppToken,
                    platformType,
                    platformUserID
                )
            ).let { response ->
                if(response.errorCode == AuthErrorCode.Success.value) {
                    Result.success(Unit)
                } else {
                    Result.failure(NXPError(response.errorCode, response.errorText, response.errorDetail))
                }
            }
        }
    }
}

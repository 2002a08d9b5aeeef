/*
 * Wraps the inherited request flow so that failures of requests implementing
 * NXPToyTokenExpiryHandler are classified by validateAuth and handled before the caller sees them.
 * An unauthorized token is deleted through the shared publisher, and an expired one is refreshed
 * and the request sent once more. The coroutine path (execute) and the callback path (enqueue with
 * EnqueueCallback) follow the same policy; on the callback path the resent request is marked with
 * isRetry so that a second expiry passes straight through. Successful bodies go through
 * convertCustomDeserializeFieldIfNeeded with deserializeRule before JSON parsing.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl
import com.callalin.core_ktx.core.networking.createParseError
import com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.convertCustomDeserializeFieldIfNeeded
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestManager
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * SdkApi 요청을 처리하는 매니저
 * 
 * NXPToyTokenExpiryHandler를 구현한 요청을 처리하며,
 * sdkapi 전용 에러 정책 및 응답 처리 로직을 포함합니다.
 */
internal class NXPSdkApiRequestManager : NXPInfaceRequestManager() {

    /**
     * Supplies code, message and detail_message as the alternate error code, text and detail
     * names; onSuccess passes this rule to convertCustomDeserializeFieldIfNeeded before parsing.
     */
    override val deserializeRule: NXPCustomDeserializeField = object : NXPCustomDeserializeField {
        override val alternateErrorCodeName: String = "code"
        override val alternateErrorTextName: String = "message"
        override val alternateErrorDetailName: String = "detail_message"
    }

    /**
     * Points at the NXPToyTokenEventPublisherImpl object, so every manager instance reports token
     * updates and deletions to the same publisher; EnqueueCallback reaches it through its manager
     * reference.
     */
    val tokenUpdateEvent: NXPToyTokenUpdateEvent = NXPToyTokenEventPublisherImpl

    override fun <T : NXPResponse> enqueue(
        nxpRequest: NXPRequest,
        responseType: Class<T>,
        callback: NXPNetworkCallback<T>
    ) {
        // Wraps the caller's callback so auth failures are handled first; isRetry keeps its
        // default of false here, so a first expiry triggers one refresh.
        val wrappedCallback = EnqueueCallback(
            callback = callback,
            manager = this,
            nxpRequest = nxpRequest,
            responseType = responseType
        )
        super.enqueue(nxpRequest, responseType, wrappedCallback)
    }

    /**
     * Called only from updateTokenAndRetry after a successful refresh; the wrapper built here has
     * isRetry set to true, so a repeated expiry does not start another refresh.
     */
    private fun <T : NXPResponse> enqueueRetry(nxpRequest: NXPRequest, responseType: Class<T>, callback: NXPNetworkCallback<T>) {
        super.enqueue(nxpRequest, responseType, EnqueueCallback(callback, this, nxpRequest, responseType, isRetry = true))
    }

    override suspend fun <T : NXPResponse> execute(
        nxpRequest: NXPRequest,
        responseType: Class<T>
    ): Result<T> {
        val result = super.execute(nxpRequest, responseType)
        // A successful result is returned here unchanged.
        val throwable = result.exceptionOrNull() ?: return result
        // The failure is read as NXPError so that its errorCode can be given to validateAuth.
        val nxpError = throwable as NXPError

        // Requests without the expiry handler get their failure back untouched.
        if (nxpRequest !is NXPToyTokenExpiryHandler) {
            return result
        }

        // 토큰 상태에 따라 토큰을 삭제하거나, 갱신 후 재시도합니다.
        return when (nxpRequest.validateAuth(nxpError.errorCode)) {
            NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken -> {
                // Deletion happens only when the credential carries an npToken, and the original
                // failure is still returned either way.
                nxpRequest.authRequestCredential.npToken?.let { npToken ->
                    tokenUpdateEvent.onDeleteToken(null, npToken)
                }
                result
            }

            // If the refresh fails, its NXPError replaces the original failure; after a successful
            // refresh, the result of the repeated execute is returned without another auth check.
            NXPToyTokenExpiryHandler.AuthState.ExpiredAuthToken -> {
                // The request is sent again once; a second ExpiredAuthToken is returned as it is.
                refreshToken(nxpRequest).fold(
                    onSuccess = { super.execute(nxpRequest, responseType) },
                    onFailure = { Result.failure(it) }
                )
            }

            NXPToyTokenExpiryHandler.AuthState.Normal -> result
        }
    }

    override fun <T : NXPResponse> onSuccess(
        bodyPlain: String,
        responseType: Class<T>
    ): Result<T> {
        // Any exception during conversion or parsing, including the !! on a null parse result, is
        // logged and turned into the parse error for responseType.
        return try {
            val alteredJsonString = convertCustomDeserializeFieldIfNeeded(bodyPlain, deserializeRule)
            val response = NXPJsonUtil.fromObject(alteredJsonString, responseType)!!
            Result.success(response)
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "Sdk-Api request is failure($e)")
            Result.failure(createParseError(responseType))
        }
    }

    /**
     * 토큰을 갱신합니다.
     *
     * @param handler 토큰 만료 핸들러
     * @return 타입 안전한 Result 객체
     */
    private suspend fun refreshToken(handler: NXPToyTokenExpiryHandler): Result<Unit> {
        // Suspends until handler.refreshToken invokes one of the two callbacks; if neither is ever
        // invoked, the coroutine stays suspended until it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val successCallback = NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback { token ->
                tokenUpdateEvent.onUpdateToken(null, token)
                // The publisher hears of the new token first, then the request is updated, so the
                // repeated execute in the caller sends the new token.
                handler.updateWith(token)
                continuation.safeResume(Result.success(Unit))
            }

            // The refresh's resultCode, code and text become the NXPError that execute returns in
            // place of the original failure.
            val failureCallback = NXPToyTokenExpiryHandler.TokenRefreshFailureCallback { resultCode, code, text ->
                continuation.safeResume(Result.failure(NXPError(resultCode, code, text)))
            }

            handler.refreshToken(successCallback, failureCallback)
        }
    }

    /**
     * Callback 내에서 토큰 검증 및 재시도 로직을 담당하는 class
     */
    private class EnqueueCallback<T : NXPResponse>(
        private val callback: NXPNetworkCallback<T>,
        private val manager: NXPSdkApiRequestManager,
        private val nxpRequest: NXPRequest,
        private val responseType: Class<T>,
        private val isRetry: Boolean = false
    ) : NXPNetworkCallback<T> {

        /**
         * Success is forwarded as it is; only failures go through auth handling.
         */
        override fun onSuccess(response: T) {
            callback.onSuccess(response)
        }

        override fun onFailure(nxpError: NXPError) {
            val request = nxpRequest
            if (request is NXPToyTokenExpiryHandler) {
                when (request.validateAuth(nxpError.errorCode)) {
                    NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken -> {
                        request.authRequestCredential.npToken?.let { npToken ->
                            manager.tokenUpdateEvent.onDeleteToken(null, npToken)
                        }
                    }

                    // Only the first attempt refreshes. Returning after starting the refresh keeps
                    // this failure from the caller, who is answered instead by the retry or by
                    // reportFailure.
                    NXPToyTokenExpiryHandler.AuthState.ExpiredAuthToken -> if (!isRetry) {
                        request.refreshToken(
                            NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback { token ->
                                updateTokenAndRetry(manager, request, responseType, callback, token)
                            },
                            NXPToyTokenExpiryHandler.TokenRefreshFailureCallback { resultCode, code, detailCode ->
                                reportFailure(callback, resultCode, code, detailCode)
                            }
                        )
                        return
                    }

                    else -> {}
                }
            }

            // Reached for requests without NXPToyTokenExpiryHandler, for UnauthorizedAuthToken
            // after the delete, for Normal, and for an ExpiredAuthToken on the retried request.
            callback.onFailure(nxpError)
        }

        companion object {

            /**
             * Publishes the new token and writes it into the request before resending through
             * enqueueRetry, which marks the resend with isRetry.
             */
            private fun <T : NXPResponse> updateTokenAndRetry(
                manager: NXPSdkApiRequestManager,
                nxpRequest: NXPRequest,
                responseType: Class<T>,
                callback: NXPNetworkCallback<T>,
                token: String
            ) {
                manager.tokenUpdateEvent.onUpdateToken(null, token)
                (nxpRequest as NXPToyTokenExpiryHandler).updateWith(token)
                // Retries once; a repeated expiry reaches the callback as it is.
                manager.enqueueRetry(nxpRequest, responseType, callback)
            }

            /**
             * Gives the refresh failure's codes to the caller in place of the request's original
             * error.
             */
            private fun <T : NXPResponse> reportFailure(
                callback: NXPNetworkCallback<T>,
                resultCode: Int,
                code: String?,
                detailCode: String?
            ) {
                callback.onFailure(NXPError(resultCode, code, detailCode))
            }
        }
    }
}

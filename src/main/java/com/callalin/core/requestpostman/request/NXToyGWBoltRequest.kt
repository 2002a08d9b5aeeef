/*
 * A Bolt request that takes the session credential when it is constructed and also implements the
 * token-expiry contract. validateAuth maps two server codes to the invalid and expired states.
 * refreshToken posts a separate createNPToken request with the same credential, and
 * handleTokenRefreshResult turns that answer into the success or failure callback. updateWith then
 * replaces this request's credential, so the retry that NXToyRequestPostman sends carries the new
 * token.
 */
package com.callalin.core.requestpostman.request

import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager

/**
 * Gateway 를 거치는 Bolt 요청. 현재 세션의 인증 정보로 보내고, 토큰이 만료되면 새 토큰을 받아 다시 보냅니다.
 */
open class NXToyGWBoltRequest : NXToyBoltRequest(NXToySessionManager.getInstance().authRequestCredential),
    NXPToyTokenExpiryHandler {

    /**
     * createNPToken 응답. result.npToken 에 새 토큰이 담깁니다.
     */
    class NXToyCreateNPTokenResult : NXToyResult() {
        @JvmField
        var result: ResultSet = ResultSet()

        class ResultSet {
            @JvmField
            var npToken: String = ""
        }
    }

    override fun validateAuth(errorCode: Int): NXPToyTokenExpiryHandler.AuthState = when (errorCode) {
        NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code -> NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken
        NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.code -> NXPToyTokenExpiryHandler.AuthState.ExpiredAuthToken
        else -> NXPToyTokenExpiryHandler.AuthState.Normal
    }

    override fun refreshToken(
        successCallback: NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback,
        failureCallback: NXPToyTokenExpiryHandler.TokenRefreshFailureCallback
    ) {
        // This is a plain NXToyBoltRequest, not this class, so the refresh call can never start
        // another refresh through deliver.
        val request = NXToyBoltRequest(authRequestCredential).apply {
            addPathToHttpURL("/sdk/createNPToken.nx")
            setMethod(NXToyRequestMethod.POST)
            setResultClass(NXToyCreateNPTokenResult::class.java)
        }
        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            handleTokenRefreshResult(successCallback, failureCallback, result)
        }
    }

    override fun updateWith(token: String) {
        // The guid and npsn are kept and only the token changes. deliver updates the session
        // separately.
        authRequestCredential = NXPAuthRequestCredential(authRequestCredential.guid, token, authRequestCredential.npsn)
    }

    companion object {
        @JvmStatic
        fun handleTokenRefreshResult(
            successCallback: NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback,
            failureCallback: NXPToyTokenExpiryHandler.TokenRefreshFailureCallback,
            result: NXToyResult
        ) {
            // A success code alone is not enough: the result must also be the createNPToken model,
            // so that npToken can be read from it.
            if (result.errorCode == NXToyErrorCode.SUCCESS.code && result is NXToyCreateNPTokenResult) {
                successCallback.onSuccess(result.result.npToken)
            } else {
                failureCallback.onFailure(result.errorCode, result.errorText, result.errorDetail)
            }
        }
    }
}

/*
 * Sets the contract that NXToyRequestPostman.deliver drives. deliver reads authRequestCredential,
 * maps the error code with validateAuth, and for ExpiredAuthToken calls refreshToken; on success
 * it calls updateWith before resending.
 */
package com.callalin.core.requestpostman.interfaces

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential

/**
 * 토큰 만료를 스스로 처리할 수 있는 요청이 구현하는 인터페이스.
 * 응답 에러 코드로 토큰 상태를 판단하고, 만료된 토큰을 갱신한 뒤 요청에 반영합니다.
 */
interface NXPToyTokenExpiryHandler {

    enum class AuthState {
        Normal,
        UnauthorizedAuthToken,
        ExpiredAuthToken
    }

    fun interface TokenRefreshSuccessCallback {
        fun onSuccess(token: String)
    }

    fun interface TokenRefreshFailureCallback {
        fun onFailure(resultCode: Int, code: String?, text: String?)
    }

    val authRequestCredential: NXPAuthRequestCredential

    /**
     * Returning Normal leaves the result to be delivered unchanged.
     */
    fun validateAuth(errorCode: Int): AuthState

    fun refreshToken(successCallback: TokenRefreshSuccessCallback, failureCallback: TokenRefreshFailureCallback)

    fun updateWith(token: String)
}

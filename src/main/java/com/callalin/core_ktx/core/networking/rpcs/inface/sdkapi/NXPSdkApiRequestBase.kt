/*
 * Subclasses supply the credential and request details; this base adds the SdkApi URL, a
 * per-request header map and the three NXPToyTokenExpiryHandler hooks. validateAuth maps a server
 * code to an AuthState, refreshToken borrows Bolt's createTokenRequest, and updateWith writes the
 * new token back so the same request object can be sent again.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * sdkapi 요청의 베이스 클래스입니다.
 *
 * Requests go to the SdkApi server with the credential's npToken. 205001 marks the token
 * unauthorized and 205002 expired; [NXPSdkApiRequestManager] then deletes the token or calls
 * [refreshToken] and sends the request again with the new token.
 */
abstract class NXPSdkApiRequestBase : NXPInfaceRequestBase(), NXPToyTokenExpiryHandler {
    /**
     * A var so updateWith can replace the whole credential; subclasses need a mutable backing
     * property.
     */
    abstract override var authRequestCredential: NXPAuthRequestCredential

    override val baseUrl: String
        get() = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.SdkApi)

    override val headers: MutableMap<String, Any> = mutableMapOf()

    /**
     * Returns a copy of the map whose Authorization header carries the credential's npToken.
     */
    protected fun Map<String, Any>.updateAuthToken(): Map<String, Any> {
        // Adding a pair builds a new map and leaves the receiver untouched; token "abc" gives "Toy
        // abc".
        return this + ("Authorization" to "Toy ${authRequestCredential.npToken ?: ""}")
    }

    override fun validateAuth(errorCode: Int): NXPToyTokenExpiryHandler.AuthState {
        // Any other code, success included, counts as Normal.
        return when (errorCode) {
            NXPSdkApiErrorCode.UnauthorizedAuthToken.code -> NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken
            NXPSdkApiErrorCode.ExpiredAuthToken.code -> NXPToyTokenExpiryHandler.AuthState.ExpiredAuthToken
            else -> NXPToyTokenExpiryHandler.AuthState.Normal
        }
    }

    /**
     * Issues a new npToken through Bolt createNPToken, off the main thread; the callbacks run on
     * that background thread.
     */
    override fun refreshToken(
        successCallback: NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback,
        failureCallback: NXPToyTokenExpiryHandler.TokenRefreshFailureCallback
    ) {
        // A new scope per call with no handle returned, so the outcome only reaches the caller
        // through the two callbacks.
        CoroutineScope(Dispatchers.IO).launch {
            val response = NXPBoltRequestManager().createTokenRequest()
            if (response != null) {
                successCallback.onSuccess(response.result.npToken)
            } else {
                // The cause is not passed on; every failure reports INVALID_NETWORK.
                failureCallback.onFailure(NXToyErrorCode.INVALID_NETWORK.code, "Token refresh fail.", "Token refresh fail.")
            }
        }
    }

    /**
     * Puts the refreshed token into the credential and, where the request sends one, into the
     * Authorization header.
     */
    override fun updateWith(token: String) {
        // Keeps the guid and swaps only the token; this must run before the header rewrite, which
        // reads the new credential.
        authRequestCredential = NXPAuthRequestCredential(authRequestCredential.guid, token)
        // Requests that never sent Authorization keep not sending it.
        if (headers.containsKey("Authorization")) {
            // putAll overwrites the Authorization entry in place with "Toy <new token>".
            headers.putAll(headers.updateAuthToken())
        }
    }
}

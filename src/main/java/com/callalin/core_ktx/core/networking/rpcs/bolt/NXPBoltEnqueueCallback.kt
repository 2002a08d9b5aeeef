package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This following describes the Bolt callback used internally.
 *
 * @param nxpRequest Our request instance
 * @param requestManager request manager used for enqueue
 * @param networkCallback callback to let the caller know when the request is finished
 * @param responseType response that is used to parse the data
 */
internal class NXPBoltEnqueueCallback<T : NXPResponse>(private val nxpRequest: NXPRequest,
                                      private val requestManager: NXPBoltRequestManager,
                                      private val networkCallback: NXPNetworkCallback<T>,
                                      private val responseType: Class<T>,
                                      private val isRetry: Boolean = false) : NXPNetworkCallback<T> {
    override fun onFailure(nxpError: NXPError) {
        // for failure, we don't need to handle
        // just return the payload
        networkCallback.onFailure(nxpError)
    }

    // we need to check two cases: token expired and token invalid
    // For token expired, refresh the token, and do the query again.
    // For token invalid, delete the token from the list.
    // Note that this functionality is only for bolt request.
    override fun onSuccess(response: T) {
        // Only Bolt responses carry an errorCode; any other response goes straight to the caller
        // below.
        if (response is NXPBoltResponseBase) {
            val errorCode: Int = response.errorCode
            if (errorCode == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code) {
                if (nxpRequest is NXPBoltRequestBase) {
                    val authRequest: NXPBoltRequestBase = nxpRequest as NXPBoltRequestBase
                    // An invalid token is only reported for deletion here; the original response
                    // still reaches the caller below.
                    requestManager.tokenUpdateEvent.onDeleteToken(null, authRequest.npToken)
                }
            } else if (errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.code && !isRetry) {
                // The refresh runs in a new Main-dispatcher scope that nothing cancels, so
                // onSuccess returns at once and the caller hears back only from the retry or the
                // failure path.
                CoroutineScope(Dispatchers.Main).launch {
                    val value = withContext(Dispatchers.IO) {
                        // The token request runs on the IO dispatcher; a null result counts as a
                        // failed refresh.
                        requestManager.createTokenRequest()
                    }
                    if (value != null) {
                        val newToken: String = value.result.npToken

                        // call to update stored token on the caller's side.
                        requestManager.tokenUpdateEvent.onUpdateToken(null, newToken)

                        // update the main request token.
                        // since we used referenced object, it will be updated in the caller's end too
                        if (nxpRequest is NXPBoltRequestBase) {
                            val authRequest: NXPBoltRequestBase = nxpRequest as NXPBoltRequestBase
                            // The new token is written into the same request object that is
                            // re-enqueued, so the retry carries it.
                            authRequest.npToken = newToken
                        }

                        // retry once; a second expiry reaches the caller as it is.
                        requestManager.enqueueRetry(nxpRequest, responseType, networkCallback)
                    } else {
                        // we need to return the token error, otherwise user will not know
                        // that the call failed.
                        val nxpError = NXPError(NXToyErrorCode.INVALID_NETWORK.code, "Token refresh fail.", "Token refresh fail.")
                        // Without this the caller would never get a callback, because the original
                        // response was withheld.
                        networkCallback.onFailure(nxpError)
                    }
                }

                // Let the async call decide what to do. We don't want to call the callback here so return.
                return
            }
        }

        // we'll call the callback here
        networkCallback.onSuccess(response)
    }
}

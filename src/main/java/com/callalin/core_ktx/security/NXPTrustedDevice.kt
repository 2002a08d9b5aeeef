/*
 * Asks the SDK API whether the current device is trusted, using the session's auth credential. The
 * outcome comes back through a two-argument callback rather than a suspend call.
 */
package com.callalin.core_ktx.security

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.security.request.NXPValidateTrustedDeviceRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.security.response.NXPValidateTrustedDeviceResponse

object NXPTrustedDeviceKt {
    // 콜백 기반
    fun validateTrustedDevice(
        callback: (NXPValidateTrustedDeviceResponse?, NXPError?) -> Unit
    ) {
        val credential = NXToySessionManager.getInstance().authRequestCredential
        val req = NXPValidateTrustedDeviceRequest(credential)
        // The request is queued rather than awaited, so this function returns before the result
        // arrives.
        NXPSdkApiRequestManager().enqueue(
            nxpRequest = req,
            responseType = NXPValidateTrustedDeviceResponse::class.java,
            callback = object : NXPNetworkCallback<NXPValidateTrustedDeviceResponse> {
                // Exactly one callback argument is non-null: the error on failure, or the response
                // on success.
                override fun onFailure(nxpError: NXPError) = callback(null, nxpError)
                override fun onSuccess(response: NXPValidateTrustedDeviceResponse) = callback(response, null)
            }
        )
    }
}

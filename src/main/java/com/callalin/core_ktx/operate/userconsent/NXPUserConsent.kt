/*
 * Offers three consent calls: fetching popup information, reading a user's stored consent and
 * recording agreement or refusal. Each call builds its own request and runs it through a new SDK
 * API request manager on the IO dispatcher. Each result comes back as a Result. Only popup-info
 * failures are logged, as JSON text under the user-consent-popup log category.
 */
package com.callalin.core_ktx.operate.userconsent

import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Operate
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request.NXPGetConsentPopupRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request.NXPGetUserConsentRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request.NXPSendUserConsentRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPUserConsentResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NXPUserConsent {

    /**
     * Does nothing for a null error; otherwise it logs the error's JSON form, passed through
     * orEmptyJsonString first.
     */
    private fun sendPlexErrorLog(error: NXPError?) {
        error?.let {
            ToyLog.i(Operate.USER_CONSENT_POPUP, it.toJsonString(true).orEmptyJsonString())
        }
    }

    suspend fun getConsentPopupInfo(
        gid: String,
        placementCode: String,
        guid: String,
        country: String?,
        locale: String
    ): Result<NXPGetConsentPopupResponse> {
        // Runs the request on the IO dispatcher and gives its Result back to the suspended caller.
        return withContext(Dispatchers.IO) {
            // onFailure logs and then returns the same Result, so callers still see the failure.
            NXPSdkApiRequestManager().execute(
                NXPGetConsentPopupRequest(
                    gid,
                    placementCode,
                    guid,
                    country,
                    locale
                ),
                NXPGetConsentPopupResponse::class.java
            ).onFailure { e ->
                sendPlexErrorLog(e as NXPError)
            }
        }
    }

    /**
     * Unlike getConsentPopupInfo, this call returns failures without logging them.
     */
    suspend fun getUserConsent(
        gid: String,
        guid: String,
        placementCode: String
    ): Result<NXPUserConsentResponse> {
        return withContext(Dispatchers.IO) {
            NXPSdkApiRequestManager().execute(
                NXPGetUserConsentRequest(
                    gid,
                    guid,
                    placementCode
                ),
                NXPUserConsentResponse::class.java
            )
        }
    }

    /**
     * isAgreed carries the user's choice, and the reply is parsed as the same response type that
     * getUserConsent uses.
     */
    suspend fun sendUserConsent(
        gid: String,
        guid: String,
        placementCode: String,
        isAgreed: Boolean
    ): Result<NXPUserConsentResponse> {
        return withContext(Dispatchers.IO) {
            NXPSdkApiRequestManager().execute(
                NXPSendUserConsentRequest(
                    gid,
                    guid,
                    placementCode,
                    isAgreed
                ),
                NXPUserConsentResponse::class.java
            )
        }
    }
}

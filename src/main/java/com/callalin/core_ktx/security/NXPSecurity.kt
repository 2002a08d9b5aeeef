/*
 * Fetches SDK keys from the SDK API using the current session's auth credential. It returns the
 * call's Result and logs any failure under the Security category before handing it back.
 */
package com.callalin.core_ktx.security

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Security
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.security.request.NXPGetSdkKeysReuqest
import com.callalin.core_ktx.core.networking.rpcs.inface.security.response.NXPGetSdkKeysResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
object NXPSecurity {
    const val BOARA_API_KEY = "boara"
    const val INCART_API_KEY = "incart"

    /**
     * Suspends until the request completes. On failure the error is only logged, and the same
     * failed Result still reaches the caller.
     */
    suspend fun getSdkKeys(): Result<NXPGetSdkKeysResponse> {
        val credential = NXToySessionManager.getInstance().authRequestCredential
        val req = NXPGetSdkKeysReuqest(credential)
        return NXPSdkApiRequestManager().execute(req, NXPGetSdkKeysResponse::class.java).onFailure {
            ToyLog.e(Security.GS_API_KEYS, "GetSdkKeys failed: $it")
        }
    }
}

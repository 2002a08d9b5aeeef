/*
 * Gson-mapped response for an SDK keys call; its result wraps a string-to-string map read from the
 * api_keys JSON field.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPGetSdkKeysResponse(
    val service: String = "sdk-use-case-svc",
    val result: ResultSet
): NXPSdkApiResponseBase() {
    /**
     * Nested holder so the key map sits under the response's result field.
     */
    data class ResultSet(
        @SerializedName("api_keys") val apiKeys: Map<String, String>
    )
}

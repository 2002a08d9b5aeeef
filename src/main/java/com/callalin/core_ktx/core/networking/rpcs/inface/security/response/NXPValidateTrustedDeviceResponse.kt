/*
 * Response model for trusted-device validation; both top-level fields are nullable, so callers
 * must handle an absent service or result.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase

data class NXPValidateTrustedDeviceResponse(
    val service: String? = null,
    val result: ResultSet? = null
): NXPSdkApiResponseBase() {
    /**
     * Device counts bind from snake_case JSON names; status stays a raw Int.
     */
    data class ResultSet(
        val status: Int,
        @SerializedName("current_device_count") val currentDeviceCount: Int,
        @SerializedName("max_device_count") val maxDeviceCount: Int
    )
}

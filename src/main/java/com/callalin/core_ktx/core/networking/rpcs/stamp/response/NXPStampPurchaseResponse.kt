package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * A missing stamp token leaves an empty string, which the caller treats as an invalid response.
 */
data class NXPStampPurchaseResponse(
    @SerializedName(value = "stampToken", alternate = ["stamp_token"])
    var stampToken: String = ""
) : NXPStampResponseBase()

package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * @hidden
 */
data class NXPStampStatusResponse(
    @SerializedName(value = "stampId", alternate = ["stamp_id"])
    var stampId: String = "",
    @SerializedName(value = "txStatus", alternate = ["tx_status"])
    var txStatus: Int = 0
) : NXPStampResponseBase()

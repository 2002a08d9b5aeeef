/*
 * Gson reads a stamp-restore reply into a list of restore transactions, each holding its products
 * with quantities and the stamp's status, ID, token and payload strings. Every field accepts
 * either a camelCase key or a snake_case key.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * uses. A reply without restoreStamps therefore keeps the empty list instead of leaving null.
 */
data class NXPStampRestoreResponse(
    @SerializedName(value = "restoreStamps", alternate = ["restore_stamps"])
    var restoreStamps: List<RestoreTransaction> = emptyList(),
) : NXPStampResponseBase() {
    /**
     * @hidden
     */
    data class RestoreTransaction(
        var products: List<RestoreProduct> = emptyList(),
        @SerializedName(value = "txStatus", alternate = ["tx_status"])
        var txStatus: Int = 0,
        @SerializedName(value = "stampId", alternate = ["stamp_id"])
        var stampId: String = "",
        @SerializedName(value = "stampToken", alternate = ["stamp_token"])
        var stampToken: String = "",
        @SerializedName(value = "servicePayload", alternate = ["service_payload"])
        var servicePayload: String = "",
        @SerializedName(value = "stampPayload", alternate = ["stamp_payload"])
        var stampPayload: String = ""
    )

    /**
     * @hidden
     */
    data class RestoreProduct(
        @SerializedName(value = "productId", alternate = ["product_id"])
        var productId: String = "",
        var quantity: Int = 0
    )
}

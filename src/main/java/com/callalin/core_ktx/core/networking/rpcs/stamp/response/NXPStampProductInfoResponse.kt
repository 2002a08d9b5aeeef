package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * Stock and purchase restrictions of one product; each field reads its camelCase or snake_case key.
 */
data class NXPStampProductInfoResponse(
    @SerializedName(value = "availableQuantity", alternate = ["available_quantity"])
    var availableQuantity: Int = 0,
    @SerializedName(value = "multiQuantityEnabled", alternate = ["multi_quantity_enabled"])
    var multiQuantityEnabled: Boolean = false,
    var restricted: Boolean = false
) : NXPStampResponseBase()

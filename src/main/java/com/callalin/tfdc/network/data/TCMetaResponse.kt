/*
 * Gson envelope that pairs the response's code field with its parsed meta data payload.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

data class TCMetaResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: TCMetaDataResponse
)

/*
 * One consumable material entry: required id, optional count and optional type string.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCConsumableResponseData(
    @SerializedName("materialId")
    val materialId: String,

    @SerializedName("count")
    val count: Long?,

    @SerializedName("materialType")
    val materialType: String?,
) : Serializable

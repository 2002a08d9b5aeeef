/*
 * Gson-parsed consumable inventory response: an item count plus the optional list of material
 * entries.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCConsumableResponse(
    @SerializedName("itemCount")
    private val itemCount: Int,

    @SerializedName("consumableMaterialList")
    val consumableMaterialList: Array<TCConsumableResponseData>?,
) : Serializable

/*
 * Socket slot state with an equipment item id and two string flags. isActive and isOpen return
 * true only for the exact text "1", so null, "0" or any other value reads as false.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCHoleInfo(
    @SerializedName("equipmentItemId") val equipmentItemId: String?,
    @SerializedName("activeFlag") private val activeFlag : String?,
    @SerializedName("openFlag") private val openFlag : String?,
) : Serializable{

    fun isActive(): Boolean = activeFlag == "1"

    fun isOpen(): Boolean = openFlag == "1"
}

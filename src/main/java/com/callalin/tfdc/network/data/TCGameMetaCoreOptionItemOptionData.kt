/*
 * One available item option, made of its id and an integer rate, both nullable when missing.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaCoreOptionItemOptionData(
    @SerializedName("item_option_id")
    private val item_option_id: String?,
    @SerializedName("rate")
    private val rate: Int?
): Serializable

/*
 * Groups the item options available at one integer option grade; the array is null when the JSON
 * omits it.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaCoreOptionDetailData(
    @SerializedName("option_grade")
    private val option_grade: Int,
    @SerializedName("available_item_option")
    private val available_item_option: Array<TCGameMetaCoreOptionItemOptionData>?
): Serializable

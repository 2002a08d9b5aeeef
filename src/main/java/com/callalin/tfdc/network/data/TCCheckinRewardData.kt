/*
 * One reward in a check-in entry, carrying order, image, type and amount parsed from JSON.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCCheckinRewardData(
    @SerializedName("rewardOrder")
    private val rewardOrder: Int,

    @SerializedName("rewardImageUrl")
    val rewardImageUrl: String?,

    @SerializedName("rewardType")
    private val rewardType: String,

    @SerializedName("rewardValue")
    val rewardValue: Int,
) : Serializable

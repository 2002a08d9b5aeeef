/*
 * Today's check-in reward, presented through RewardData with fixed "Today" labels instead of a day
 * number.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.ui.more.RewardData
import java.io.Serializable

data class TCCheckinDailyData(
    @SerializedName("received")
    private val received: Boolean,

    @SerializedName("rewardList")
    private val rewardList: Array<TCCheckinRewardData>?,
) : Serializable, RewardData {

    override fun dayLabel(): String = "Today"
    override fun dayNumber(): String = "Today"
    override fun rewards(): Array<TCCheckinRewardData> = rewardList ?: emptyArray()
    override val isReceived: Boolean get() = received
    /**
     * Unlike cumulative days there is no server possibility flag, so it is active whenever
     * unreceived.
     */
    override val isActive: Boolean get() = !received

    companion object
}

/*
 * One day of the cumulative check-in calendar, adapted to the RewardData interface so UI code can
 * render it alongside the daily entry.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.ui.more.RewardData
import java.io.Serializable

data class TCCheckinCumulativeDayData(
    @SerializedName("day")
    private val day: Int,

    @SerializedName("isPossible")
    private val isPossible: Boolean,

    @SerializedName("received")
    private val received: Boolean,

    @SerializedName("rewardList")
    private val rewardList: Array<TCCheckinRewardData>?,
) : Serializable, RewardData {

    /**
     * For day 3 this yields "3 Day" and dayNumber yields "3".
     */
    override fun dayLabel(): String = "${day} Day"
    override fun dayNumber(): String = day.toString()
    override fun rewards(): Array<TCCheckinRewardData> = rewardList ?: emptyArray()
    override val isReceived: Boolean get() = received
    /**
     * Claimable only when the server marks it possible and it has not been received yet.
     */
    override val isActive: Boolean get() = isPossible && !received
}

/*
 * Cumulative check-in data, where JSON "dayList" maps to the per-day reward entries.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCCheckinCumulativeData(
    @SerializedName("dayList")
    val rewardList: Array<TCCheckinCumulativeDayData>?,
) : Serializable

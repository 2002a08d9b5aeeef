package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 체크인
data class TCCheckinResponse(
    @SerializedName("daily")
    val daily: TCCheckinDailyData,

    @SerializedName("cumulative")
    val cumulative: TCCheckinCumulativeData,
) : Serializable

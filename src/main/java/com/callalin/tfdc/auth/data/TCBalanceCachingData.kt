package com.callalin.tfdc.auth.data

import com.callalin.tfdc.network.data.TCBalanceData

import java.io.Serializable

/**
 * Cached balance list and the time (epoch millis) it was cached.
 */
class TCBalanceCachingData(
    val balanceList: Array<TCBalanceData>?,
    val cachingTime: Long = System.currentTimeMillis()
) : Serializable

package com.callalin.tfdc.auth.data

import com.callalin.tfdc.network.data.TCResearchData

import java.io.Serializable

/**
 * Cached research list with the server time of the response and the time (epoch millis) it was
 * cached; remaining research times count from serverTime.
 */
class TCMyResearchCachingData(
    val researches: Array<TCResearchData>?,
    val serverTime: Long,
    val cachingTime: Long = System.currentTimeMillis()
) : Serializable

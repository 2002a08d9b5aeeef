package com.callalin.tfdc.auth.data

import com.callalin.tfdc.network.data.TCConsumableResponseData

import java.io.Serializable

/**
 * Cached consumable list and the time (epoch millis) it was cached.
 */
class TCConsumableCachingData(
    val consumableList: Array<TCConsumableResponseData>?,
    val cachingTime: Long = System.currentTimeMillis()
) : Serializable

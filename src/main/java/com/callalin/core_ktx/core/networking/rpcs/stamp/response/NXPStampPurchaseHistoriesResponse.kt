package com.callalin.core_ktx.core.networking.rpcs.stamp.response

/**
 * One entry per past purchase of the user; only the number of entries is read.
 */
data class NXPStampPurchaseHistoriesResponse(
    var histories: List<Map<String, Any?>> = emptyList()
) : NXPStampResponseBase()

package com.callalin.core_ktx.core.networking.rpcs.stamp.response

/**
 * The product ids the market sells, out of those sent in the request.
 */
data class NXPStampMarketProductsResponse(
    var pids: List<String> = emptyList()
) : NXPStampResponseBase()

/*
 * Builds the POST request for a market's product list. It puts the market type from the wrapped
 * MarketProducts call into the path and sends the product ids, client id, device country and
 * market country as values.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampMarketProductsRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.MarketProducts>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.POST
    /**
     * With a market type of "m1", the path becomes /v1/market/m1/products.
     */
    override val path = "/v1/market/${api.api.marketType}/products"
    override var requestValues: Map<String, String> = api.api.run {
        val pids = pids
        val clientId = clientId
        val deviceCountry = deviceCountry
        val marketCountry = marketCountry

        mapOf(
            "pids" to pids,
            "client_id" to clientId,
            "device_country" to deviceCountry,
            "market_country" to marketCountry,
        )
    }
    override val pathVariable: List<Pair<String, String>>? = null
}

/*
 * Builds a GET request for one product, placing both the market type and the product id from the
 * wrapped Product call in the path. It sets requestValues to null, so no values are sent.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampProductInfoRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.Product>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.GET
    override val path = api.api.run { "/v1/$marketType/product/$productId" }
    override var requestValues: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null
}

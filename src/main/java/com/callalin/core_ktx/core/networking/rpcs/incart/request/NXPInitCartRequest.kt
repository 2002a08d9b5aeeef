/*
 * Builds the POST request that initializes a cart for a shop. The shop id travels as an extra
 * header, so the body map is empty.
 */
package com.callalin.core_ktx.core.networking.rpcs.incart.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod

class NXPInitCartRequest(
    shopId: String
) : NXPIncartRequestBase() {

    override val path: String get() = "/v1/cart/init"
    override val httpMethod: NXPHttpMethod get() = NXPHttpMethod.POST

    override val pathVariable: List<Pair<String, String>>? get() = null

    override val additionalHeaders: Map<String, Any>? = mapOf(
        "shop_id" to shopId
    )

    override var requestValues: Map<String, String> = emptyMap()
}

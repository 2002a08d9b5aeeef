/*
 * Builds the POST request that asks the cart service for the product count of one cart, sending
 * only its cart_id in the body.
 */
package com.callalin.core_ktx.core.networking.rpcs.incart.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod

class NXPGetCartProductCountRequest(
    cartId: String
) : NXPIncartRequestBase() {

    override val path: String get() = "/v1/cart/count"
    override val httpMethod: NXPHttpMethod get() = NXPHttpMethod.POST

    override val pathVariable: List<Pair<String, String>>? get() = null
    override val additionalHeaders: Map<String, Any>? get() = null

    override var requestValues: Map<String, String> = mapOf(
        "cart_id" to cartId
    )
}

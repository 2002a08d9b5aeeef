/*
 * Each suspend method builds one incart request, hands it with the expected response class to a
 * new NXPIncartRequestManager and returns that manager's Result unchanged; no cart state is kept
 * here. The companion's key is shared by all instances, so setIncartApiKey has to run before the
 * first call.
 */
package com.callalin.core_ktx.cart

import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.networking.rpcs.incart.NXPIncartRequestManager
import com.callalin.core_ktx.core.networking.rpcs.incart.request.NXPAddCartItemRequest
import com.callalin.core_ktx.core.networking.rpcs.incart.request.NXPGetCartProductCountRequest
import com.callalin.core_ktx.core.networking.rpcs.incart.request.NXPInitCartRequest
import com.callalin.core_ktx.core.networking.rpcs.incart.response.NXPGetCartProductCountResponse
import com.callalin.core_ktx.core.networking.rpcs.incart.response.NXPInitCartResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 장바구니(incart) API. Each call sends one incart request; failures come back as NXPError inside
 * the Result.
 */
@ExcludeFromDocs
class NXPCart {
    suspend fun initCart(shopId: String): Result<NXPInitCartResponse> =
        NXPIncartRequestManager().execute(NXPInitCartRequest(shopId), NXPInitCartResponse::class.java)

    /**
     * Success carries NXPEmptyResponse, so only a failure has anything to inspect.
     */
    suspend fun addCartItem(cartId: String, products: List<Map<String, Any>>): Result<NXPEmptyResponse> =
        NXPIncartRequestManager().execute(NXPAddCartItemRequest(cartId, products), NXPEmptyResponse::class.java)

    suspend fun getCartProductCount(cartId: String): Result<NXPGetCartProductCountResponse> =
        NXPIncartRequestManager().execute(NXPGetCartProductCountRequest(cartId), NXPGetCartProductCountResponse::class.java)

    companion object {
        /**
         * The "incart" sdk key; every incart request sends it as x-inface-api-key.
         */
        internal var incartApiKey: String = ""
            private set

        // Not validated; each call replaces the key for every later request from any NXPCart.
        fun setIncartApiKey(apiKey: String) {
            incartApiKey = apiKey
        }
    }
}

/*
 * Builds the POST that links a subscription to purchase data, sending the subscription id and the
 * purchase data from the wrapped SDK API value.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampSubscriptionLinkRequest(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionLink>) :
    NXPStampRequestBase(api.api.ticket) {

    override val additionalHeaders: MutableMap<String, Any>? = null
    override val pathVariable: MutableList<Pair<String, String>>? = null
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val path: String = "/v1/subscription/link"

    /**
     * Must stay declared before requestValues, because initializers run top to bottom and that map
     * reads this value.
     */
    private val SDKAPI = api.api

    /**
     * Both values are copied once at construction.
     */
    override var requestValues: Map<String, String> = mutableMapOf<String, String>(
        "subscription_id" to SDKAPI.subscriptionId,
        "purchase_data" to SDKAPI.purchaseData
    )
}

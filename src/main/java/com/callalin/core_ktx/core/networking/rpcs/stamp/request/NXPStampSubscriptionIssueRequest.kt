/*
 * Builds the POST that issues a subscription, sending ten values copied from the wrapped SDK API
 * value, including client, package, user, market, product, game and payload data.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampSubscriptionIssueRequest(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionIssue>) :
    NXPStampRequestBase(api.api.ticket) {

    override val additionalHeaders: MutableMap<String, Any>? = null
    override val pathVariable: MutableList<Pair<String, String>>? = null
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val path: String = "/v1/subscription/issue"

    private val SDKAPI = api.api

    /**
     * Each value is read once when the request is built. The key subscription_payload takes its
     * value from the property named stampPayload, so key and property name differ here.
     */
    override var requestValues: Map<String, String> = mutableMapOf<String, String>(
        "client_id" to SDKAPI.clientId,
        "package_name" to SDKAPI.packageName,
        "user_id" to SDKAPI.userId,
        "user_type" to SDKAPI.userType,
        "market_type" to SDKAPI.marketType,
        "product_id" to SDKAPI.productId,
        "issue_type" to SDKAPI.issueType,
        "game_meta" to SDKAPI.gameMeta,
        "service_payload" to SDKAPI.servicePayload,
        "subscription_payload" to SDKAPI.stampPayload
    )

}

/*
 * Builds a GET to the subscriptions path. Its one request value is the user id from the wrapped
 * SDK API value.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampSubscriptionsRequest(api: NXPStampApi<NXPStampApi.SdkApi.Subscriptions>) :
    NXPStampRequestBase(api.api.ticket) {

    override val additionalHeaders: MutableMap<String, Any>? = null
    override val pathVariable: MutableList<Pair<String, String>>? = null
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    override val path: String = "/v1/subscriptions"

    private val SDKAPI = api.api

    /**
     * Unlike the other stamp requests, which use POST, this one uses GET and sends only this
     * value.
     */
    override var requestValues: Map<String, String> = mapOf(
        "user_id" to SDKAPI.userId
    )
}

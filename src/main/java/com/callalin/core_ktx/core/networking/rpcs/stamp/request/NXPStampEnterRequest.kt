/*
 * Builds the GET request for the enter endpoint from a wrapped Enter call, passing its ticket to
 * the base class and sending its market type, client id and package name as the request values.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampEnterRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.Enter>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.GET
    override val path = "/v1/enter"
    /**
     * The map is built once, at construction, from the wrapped call's current field values.
     */
    override var requestValues: Map<String, String> = api.api.run {
        val marketType = marketType
        val clientId = clientId
        val packageName = packageName

        mapOf(
            "market_type" to marketType,
            "client_id" to clientId,
            "package_name" to packageName,
        )
    }
    override val pathVariable: List<Pair<String, String>>? = null
}

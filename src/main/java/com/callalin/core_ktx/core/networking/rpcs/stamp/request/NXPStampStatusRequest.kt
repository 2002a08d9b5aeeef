/*
 * Builds a POST to the stamp status path whose only request value is the stamp id from the wrapped
 * SDK API value; the rest of the SDK API value goes to the base constructor.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampStatusRequest(api: NXPStampApi<NXPStampApi.SdkApi.StampStatus>) :
    NXPStampRequestBase(api.api.ticket) {

    override val additionalHeaders: MutableMap<String, Any>? = null
    override val pathVariable: MutableList<Pair<String, String>>? = null
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val path: String = "/v1/stamp/status"

    /**
     * Initializers run in declaration order, so this must stay above requestValues, which reads
     * it.
     */
    private val SDKAPI = api.api

    /**
     * The stamp id is read once, at construction.
     */
    override var requestValues: Map<String, String> = mapOf("stamp_id" to SDKAPI.stampId)
}

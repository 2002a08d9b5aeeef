/*
 * Builds the POST request that finishes a stamp, sending the stamp token from the wrapped
 * server-side Finish call together with a fixed finish type.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampFinishRequest(
    api: NXPStampApi<NXPStampApi.ServerApi.Finish>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.POST
    override val path = "/v1/finish"
    override var requestValues: Map<String, String> = api.api.run {
        val stampToken = stampToken

        // finish_type is always the literal "normal", and no caller value can change it.
        mapOf(
            "stamp_token" to stampToken,
            "finish_type" to "normal"
        )
    }
    override val pathVariable: List<Pair<String, String>>? = null
}

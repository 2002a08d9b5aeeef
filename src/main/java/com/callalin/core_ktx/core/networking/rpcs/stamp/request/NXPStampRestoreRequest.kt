/*
 * Builds the POST request for the /v1/restore/mp endpoint. It sends the user id, user type and
 * market type from the wrapped Restore call and passes its ticket to the base class.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampRestoreRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.Restore>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.POST
    override val path = "/v1/restore/mp"
    /**
     * The property is declared var, so the map built here can be replaced after construction.
     */
    override var requestValues: Map<String, String> = api.api.run {
        val userId = userId
        val userType = userType
        val marketType = marketType

        mapOf(
            "user_id" to userId,
            "user_type" to userType,
            "market_type" to marketType,
        )
    }

    override val pathVariable: List<Pair<String, String>>? = null
}

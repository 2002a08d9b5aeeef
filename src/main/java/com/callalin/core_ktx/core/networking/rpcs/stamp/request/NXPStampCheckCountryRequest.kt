/*
 * Builds the POST request for the country check, passing the ticket from the wrapped CheckCountry
 * call to the base class and sending its client id, user id and item code as string values.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampCheckCountryRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.CheckCountry>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.POST
    override val path = "/v1/check/country"
    /**
     * The three fields are read once, when the object is constructed, into a read-only map.
     */
    override var requestValues: Map<String, String> = api.api.run {
        val clientId = clientId
        val userId = userId
        val itemCode = itemCode

        mapOf(
            "client_id" to clientId,
            "user_id" to userId,
            "item_code" to itemCode
        )
    }
    override val pathVariable: List<Pair<String, String>>? = null
}

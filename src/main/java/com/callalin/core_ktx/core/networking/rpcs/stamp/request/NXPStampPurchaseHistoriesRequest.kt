/*
 * Builds a GET request for purchase histories, putting the guid from the wrapped call into the
 * path as the npsn query parameter. requestValues is not overridden here, so its value is left to
 * the base class.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampPurchaseHistoriesRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.PurchaseHistories>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.GET
    override val path = "/v1/histories?npsn=${api.api.guid}"
    override val pathVariable: List<Pair<String, String>>? = null
}

/*
 * Builds the POST purchase request from a wrapped Purchase call. It passes the call's ticket to
 * the base class and sends its stamp id, purchase data and delivery type as string values.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampPurchaseRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.Purchase>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.POST
    override val path = "/v1/purchase"
    /**
     * The three fields are read inside run once, at construction, and placed into a read-only map.
     */
    override var requestValues: Map<String, String> = api.api.run {
        val stampId = stampId
        val purchaseData = purchaseData
        val deliveryType = deliveryType

        mapOf(
            "stamp_id" to stampId,
            "purchase_data" to purchaseData,
            "delivery_type" to deliveryType
        )
    }
    override val pathVariable: List<Pair<String, String>>? = null
}

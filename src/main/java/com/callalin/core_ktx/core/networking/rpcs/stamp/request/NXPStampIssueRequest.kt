/*
 * Builds the POST issue request from a wrapped Issue call. Ten fields are always sent, and the
 * optional product, present, inflow, quantity and cart fields are added only when set. The mutable
 * map is filled in place by apply, then copied to a read-only map with toMap. As a result,
 * requestValues is typed Map<String, Any> rather than holding only strings.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampIssueRequest(
    api: NXPStampApi<NXPStampApi.SdkApi.Issue>
) : NXPStampRequestBase(
    ticket = api.api.ticket
) {
    override val additionalHeaders: Map<String, Any>? = null
    override val httpMethod = NXPHttpMethod.POST
    override val path = "/v1/issue"
    override var requestValues: Map<String, Any> = api.api.run {
        mutableMapOf<String, Any>(
            "client_id" to clientId,
            "package_name" to packageName,
            "user_id" to userId,
            "user_type" to userType,
            "market_type" to marketType,
            "product_id" to productId,
            "issue_type" to issueType,
            "game_meta" to gameMeta,
            "service_payload" to servicePayload,
            "stamp_payload" to stampPayload
        ).apply {
            // Product Info
            productName?.takeIf { it.isNotEmpty() }?.let {
                // Each optional string is skipped when it is null or empty, so its key is absent
                // rather than sent blank.
                put("product_name", it)
            }

            price?.takeIf { it.isNotEmpty() }?.let {
                put("price", it)
            }

            productMeta?.takeIf { it.isNotEmpty() }?.let {
                put("product_meta", it)
            }

            // Present
            presentFlag?.takeIf { it.isNotEmpty() }?.let {
                // Only "Y" and "N" pass through unchanged. Any other non-empty value, for example
                // "yes", is still sent, but as an empty string.
                put(
                    "present_flag",
                    when (it) {
                        "Y", "N" -> it
                        else -> ""
                    }
                )
            }

            presentMeta?.takeIf { it.isNotEmpty() }?.let {
                put("present_meta", it)
            }

            //json 추가 항목들
            inflowPath?.takeIf { it.isNotEmpty() }?.let {
                put("inflow_path", it)
            }

            // Quantity is sent as a string only when it is above 1. With a count of 1, 0 or a
            // negative number, the key is left out.
            quantity.takeIf { it > 1 }?.let {
                put("quantity", "$it")
            }

            cartId?.takeIf { it.isNotEmpty() }?.let {
                put("cart_id", it)
            }
        }.toMap()
    }

    override val pathVariable: List<Pair<String, String>>? = null
}

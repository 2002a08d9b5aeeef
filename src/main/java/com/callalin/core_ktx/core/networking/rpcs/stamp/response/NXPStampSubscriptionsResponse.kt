/*
 * Holds a parsed subscriptions reply: a list of transactions on top of NXPStampResponseBase. Each
 * SerializedName accepts the camelCase key or its snake_case alternate, so either JSON shape fills
 * the same property.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampSubscriptionsResponse(var subscriptions: List<SubscriptionTransaction> = listOf()): NXPStampResponseBase() {
    /**
     * Every field has a default, so keys missing from the JSON leave empty strings, or zero for
     * cancelDateMs, the one numeric field.
     */
    data class SubscriptionTransaction(
        @SerializedName(value="subscriptionKey", alternate= ["subscription_key"]) var subscriptionKey: String = "",
        @SerializedName(value="productId", alternate= ["product_id"]) var productId: String = "",
        @SerializedName(value="purchaseDateMs", alternate= ["purchase_date_ms"]) var purchaseDateMs: String = "",
        @SerializedName(value="userId", alternate= ["user_id"]) var userId: String = "",
        var state: String = "",
        @SerializedName(value="expireDateMs", alternate= ["expire_date_ms"]) var expireDateMs: String = "",
        @SerializedName(value="cancelDateMs", alternate= ["cancel_date_ms"]) var cancelDateMs: Int = 0,
        @SerializedName(value="servicePayload", alternate= ["service_payload"]) var servicePayload: String = ""
    )
}

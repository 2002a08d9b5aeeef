/*
 * Describes a store product: validity, type, localized texts, price and optional subscription
 * terms.
 */
package com.callalin.platform.ui.store.model

/**
 * Only id is required; given just an id, valid is false and type Unknown.
 */
data class NUIStoreProduct(
    val id: String,
    val valid: Boolean = false,
    val type: NUIProductType = NUIProductType.Unknown,

    val localizedTitle: String = "",
    val localizedDescription: String = "",
    val localizedPrice: String = "",
    val priceAmountMicros: Long = 0,
    val priceCurrencyCode: String = "",
    val subscriptionPeriod: NUIStorePeriod? = null,
    val subscriptionIntroductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>? = null
)

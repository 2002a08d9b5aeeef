/*
 * Groups a price as display text, micro-unit amount and currency code.
 */
package com.callalin.platform.ui.store.model

data class NUIStorePrice(
    val localizedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)

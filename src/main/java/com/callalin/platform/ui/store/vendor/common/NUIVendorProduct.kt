/*
 * Store-neutral view of a product's identity, type, localized text and price, with the price held
 * in micros.
 */
package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIProductType

interface NUIVendorProduct {
    val valid: Boolean
    val id: String
    val type: NUIProductType
    val localizedTitle: String
    val localizedDescription: String
    val localizedPrice: String
    val priceAmountMicros: Long
    val priceCurrencyCode: String
}

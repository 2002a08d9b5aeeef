/*
 * Product that carries only an ID and is always marked invalid.
 */
package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIProductType

data class NUIVendorInvalidProduct(
    override val id: String
) : NUIVendorProduct {
    /**
     * Callers can test valid to tell this apart from real products, since every other field is
     * blank, Unknown or 0 micros.
     */
    override val valid: Boolean = false
    override val type: NUIProductType = NUIProductType.Unknown
    override val localizedTitle: String = ""
    override val localizedDescription: String = ""
    override val localizedPrice: String = ""
    override val priceAmountMicros: Long = 0L
    override val priceCurrencyCode: String = ""
}

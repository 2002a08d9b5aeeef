/*
 * Adapts a ONE store ProductDetail to NUIVendorProduct, copying id, title and price fields once at
 * construction, always reporting valid and an empty description.
 */
package com.callalin.platform.ui.store.vendor.one

import com.gaa.sdk.iap.ProductDetail
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct

data class NUIOneStoreProduct(val original: ProductDetail) : NUIVendorProduct {
    override val id: String = original.productId
    override val valid: Boolean = true

    /**
     * Only the exact type string "subscription" maps to AutoRenewable; any other value falls back
     * to Consumable.
     */
    override val type: NUIProductType
        get() = if (original.type == "subscription") NUIProductType.AutoRenewable else {
            NUIProductType.Consumable
        }
    override val localizedTitle: String = original.title
    override val localizedDescription: String = ""
    /**
     * For KRW the won sign is prepended directly, e.g. "￦1100"; other currencies give "USD 0.99".
     */
    override val localizedPrice: String = if (original.priceCurrencyCode == "KRW") {
        "\uffe6${original.price}"
    } else {
        "${original.priceCurrencyCode} ${original.price}"
    }
    override val priceAmountMicros: Long = original.priceAmountMicros.toLong()
    override val priceCurrencyCode: String = original.priceCurrencyCode


}

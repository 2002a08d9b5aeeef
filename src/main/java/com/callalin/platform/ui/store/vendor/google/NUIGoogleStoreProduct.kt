/*
 * Adapts a Play Billing ProductDetails to the vendor product interface. It copies the ID, name and
 * description, and reads price data from the one-time purchase offer.
 */
package com.callalin.platform.ui.store.vendor.google

import com.android.billingclient.api.ProductDetails
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct

data class NUIGoogleStoreProduct(val original: ProductDetails) : NUIVendorProduct {
    /**
     * This is null for products without a one-time offer, such as subscriptions. The price fields
     * then fall back to an empty string and 0 micros.
     */
    private val oneTimePurchaseOfferDetails = original.oneTimePurchaseOfferDetails

    override val valid: Boolean = true
    override val id: String = original.productId
    /**
     * Every product wrapped here reports Consumable, whatever ProductDetails describes.
     */
    override val type: NUIProductType = NUIProductType.Consumable
    override val localizedTitle: String = original.name
    override val localizedDescription: String = original.description
    override val localizedPrice: String = oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    override val priceAmountMicros: Long = oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    override val priceCurrencyCode: String = oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
}

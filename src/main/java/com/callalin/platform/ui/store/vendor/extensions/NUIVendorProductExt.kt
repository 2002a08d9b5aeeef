/*
 * Converts a vendor product into the store model, adding the subscription period and introductory
 * offers only when the product also implements the subscription interface.
 */
package com.callalin.platform.ui.store.vendor.extensions

import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscriptionProduct

fun NUIVendorProduct.toStoreProduct(): NUIStoreProduct {
    // The smart cast lets subscriptionPeriod and subscriptionIntroductory be read from the same
    // object. Both may still be null.
    return if (this is NUIVendorSubscriptionProduct) {
        NUIStoreProduct(
            id,
            valid,
            type,
            localizedTitle,
            localizedDescription,
            localizedPrice,
            priceAmountMicros,
            priceCurrencyCode,
            subscriptionPeriod,
            subscriptionIntroductory,
        )
    }else {
        // Plain products use the constructor form without subscription fields, so those fields are
        // left to NUIStoreProduct itself.
        NUIStoreProduct(
            id,
            valid,
            type,
            localizedTitle,
            localizedDescription,
            localizedPrice,
            priceAmountMicros,
            priceCurrencyCode,
        )
    }
}

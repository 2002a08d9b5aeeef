/*
 * Contract for deciding what kind of promotion a vendor purchase came from.
 */
package com.callalin.platform.ui.store.vendor.common

interface NUIPromotionVendor {
    fun getPromotionType(purchase: NUIVendorPurchase): PromotionType?
}

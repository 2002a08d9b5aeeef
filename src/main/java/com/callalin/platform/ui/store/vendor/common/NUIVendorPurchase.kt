/*
 * Store-neutral view of a completed purchase and the tokens needed to restore it or act on it.
 */
package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIProductType

interface NUIVendorPurchase {
    val productId: String
    val quantity: Int
    val restoreToken: String
    val purchaseData: String
    val vendorToken: String
    val productType: NUIProductType
}

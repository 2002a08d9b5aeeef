/*
 * Numbers Play store failures 100300 to 100309. The vendor manager returns
 * PurchasePendingTransaction for a purchase left pending.
 */
package com.callalin.platform.ui.store

/**
 * Play store error codes, from 100300.
 */
internal enum class NUIGoogleStoreErrorCodeConstants(val rawValue: Int) {
    UnknownError(100300),
    Error(100301),
    ServiceUnavailable(100302),
    BillingUnavailable(100303),
    ItemUnavailable(100304),
    DeveloperError(100305),
    NetworkError(100306),
    ServiceDisconnected(100307),
    FeatureNotSupported(100308),
    PurchasePendingTransaction(100309)
}

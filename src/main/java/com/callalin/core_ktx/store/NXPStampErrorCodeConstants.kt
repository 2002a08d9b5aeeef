/*
 * Gives names to stamp API error codes, with each constant holding its integer rawValue.
 */
package com.callalin.core_ktx.store

/**
 * Errors possible when using stamp APIs.
 *
 */

enum class NXPStampErrorCodeConstants(val rawValue: Int) {
    /**
     * No two constants share a rawValue. The ordinal is not the code: NeedToRestoreError has
     * ordinal 0 but rawValue 24001, so match server codes against rawValue.
     */
    NeedToRestoreError(24001),
    FailedPurchaseVerify(24100),
    NotConsumedReceipt(24701),
    AlreadyConsumedReceipt(24702),
    PurchaseCanceled(24703),
    ExceedLimitPurchase(24705),
    NotFoundStampId(24706),
    NotFoundLimitCondition(24708),
    InvalidParameter(28001),
    InvalidPurchaseData(29009),
    InvalidTransactionFlow(29013),
    AlreadyUsedReceipt(29015),
    InvalidOrderId(29018),
    AlreadyOwned(29020),
    InvalidSubscriptionId(29023),
    InvalidSubscriptionReceipt(29024),
    ExpireOrderId(29027),
    AlreadyFinishedUUID(29049),
    NotMatchingUserId(29050),
    InvalidQuantity(29052),
    RefundCompleted(29053)
}

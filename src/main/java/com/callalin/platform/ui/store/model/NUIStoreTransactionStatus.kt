/*
 * Orders transaction stages by integer rawValue, from initialization through checks, stamp and
 * payment to finish.
 */
package com.callalin.platform.ui.store.model

enum class NUIStoreTransactionStatus(val rawValue: Int) {
    // Initial
    Initialized(rawValue = 0),
    RecoverInitialized(rawValue = 1),

    // Checking
    VendorChecked(rawValue = 5),
    ProductInfoChecked(rawValue = 8),
    QuantityChecked(rawValue = 9),

    // Stamp
    Issued(rawValue = 10),
    UuidRecovered(rawValue = 11),

    // Payment
    VendorPurchased(rawValue = 15),
    Purchased(rawValue = 20),
    PaymentCompleted(rawValue = 35),

    // Finish
    Finished(rawValue = 50),

    /**
     * Failed is 0x63 (99), the largest rawValue, above Finished at 50.
     */
    Failed(rawValue = 0x63),
}

/*
 * Test-only vendor hooks that clear recorded transactions and simulate a payment made outside the
 * app.
 */
package com.callalin.platform.ui.store.vendor.common

import android.app.Activity

interface NUITestSupportVendor {
    suspend fun clearTransactions()

    suspend fun simulateOutOfAppPayment(activity: Activity, productId: String, isPromotion: Boolean): Boolean
}

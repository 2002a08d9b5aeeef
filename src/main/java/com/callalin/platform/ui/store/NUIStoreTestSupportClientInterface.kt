/*
 * Declares suspending test hooks: simulate an out-of-app payment for one product, with a promotion
 * flag, and clear transactions.
 */
package com.callalin.platform.ui.store

import android.app.Activity

internal interface NUIStoreTestSupportClientInterface {
    suspend fun simulateOutOfAppPayment(
        activity: Activity,
        productId: String,
        isPromotion: Boolean
    ): Boolean

    suspend fun clearTransactions()
}

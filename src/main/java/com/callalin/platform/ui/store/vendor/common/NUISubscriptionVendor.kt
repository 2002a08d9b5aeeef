/*
 * Subscription operations for a vendor: list current subscription purchases, acknowledge one by
 * token, and open the store's subscription or payment-method screens.
 */
package com.callalin.platform.ui.store.vendor.common

import android.app.Activity

interface NUISubscriptionVendor {
    suspend fun querySubscriptions(): Result<List<NUIVendorPurchase>>

    suspend fun acknowledgePurchase(acknowledgeToken: String): Result<Unit>

    fun openSubscriptionManagement(activity: Activity, productId: String?)

    fun openPaymentMethodsManagement(activity: Activity)
}

/*
 * Declares the three suspend operations a billing backend offers: paying for products from an
 * Activity with a view delegate, looking up product details, and restoring earlier transactions.
 * Product lookup reports failure through Result, while payment and restore return transactions.
 */
package com.callalin.platform.ui.store.billing.system

import android.app.Activity
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction

internal interface NUIBillingSystem {
    suspend fun requestPayment(activity: Activity, params: NUIPaymentParams, viewDelegate: NUIStoreViewDelegate): NUIStoreTransaction
    suspend fun requestProducts(productIds: List<String>): Result<List<NUIStoreProduct>>
    suspend fun restore(params: NUIRestoreParams): List<NUIStoreTransaction>
}

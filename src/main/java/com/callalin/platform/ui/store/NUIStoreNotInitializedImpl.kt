/*
 * Null-object NUIStoreClientInterface used when the store could not be set up. All status
 * properties report false, empty, UNKNOWN or 0. UI actions and observer registration do nothing.
 * Every query, payment and restore call reports the single reasonError given at construction,
 * wrapped in the shape that call returns.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.model.NUIVendorType

/**
 * reasonError is returned unchanged by every failing call, so callers receive the cause that
 * prevented initialization.
 */
internal class NUIStoreNotInitializedImpl(
    private val reasonError: NUIStoreError
) : NUIStoreClientInterface {
    override var storeInitialized: Boolean = false

    override var vendorInitialized: Boolean = false

    override var marketType: String = ""

    override var vendorType: NUIVendorType = NUIVendorType.UNKNOWN

    override var deliveryVersion: Int = 0

    /**
     * The observer is dropped and never invoked, so out-of-app purchases are never reported
     * through this object.
     */
    override suspend fun setOutOfAppPurchasesObserver(observer: () -> Unit) {
    }

    override fun requestStoreReview(activity: Activity) {
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        return
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        return
    }

    override suspend fun checkPurchasableItem(
        clientId: String,
        userId: String,
        itemCode: String
    ): Result<NUIStoreItem> {
        return Result.failure(reasonError)
    }

    override suspend fun requestProducts(params: NUIProductsParams): Result<List<NUIStoreProduct>> {
        return Result.failure(reasonError)
    }

    /**
     * Builds a Failed transaction that echoes params.products, so the caller still sees which
     * products the attempt covered. The same reasonError fills both halves of the pair.
     */
    override suspend fun requestPayment(
        activity: Activity,
        params: NUIPaymentParams
    ): Pair<NUIStoreError, NUIStoreTransaction> {
        val transaction = NUIStoreTransaction(
            status = NUIStoreTransactionStatus.Failed,
            products = params.products,
            error = reasonError
        )
        return Pair(reasonError, transaction)
    }


    /**
     * Returns no transactions at all, with reasonError as the only result, whether or not an
     * activity is given.
     */
    override suspend fun restore(
        activity: Activity?,
        params: NUIRestoreParams
    ): Pair<NUIStoreError, List<NUIStoreTransaction>> {
        return Pair(reasonError, listOf())
    }

}

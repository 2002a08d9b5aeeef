/*
 * Routes store requests to a billing system chosen per request by its system type. Payment,
 * product lookup and restore each log or check their parameters, pick a system through getSystem,
 * then await that system's suspend call and return its result unchanged. Payment always shows a
 * loading bar around the system call, while restore shows one only when asked. The class keeps no
 * state between calls.
 */
package com.callalin.platform.ui.store.billing

import android.app.Activity

import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.system.NUIBillingGamaniaSystem
import com.callalin.platform.ui.store.billing.system.NUIBillingSystem
import com.callalin.platform.ui.store.billing.system.NUIBillingUniversalSystem
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreSystemType
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.ui.NUILoadingProgressBar

internal class NUIBillingHandler {

    /**
     * Builds a new system on every call, so nothing is reused between requests. Gamania gets a
     * NUIBillingGamaniaSystem constructed around a fresh NUIBillingUniversalSystem, and every
     * other type gets the universal system alone.
     */
    private fun getSystem(systemType: NUIStoreSystemType): NUIBillingSystem {
        return when (systemType) {
            NUIStoreSystemType.Gamania -> NUIBillingGamaniaSystem(NUIBillingUniversalSystem())
            else -> NUIBillingUniversalSystem()
        }
    }

    suspend fun requestPayment(activity: Activity, params: NUIPaymentParams, viewDelegate: NUIStoreViewDelegate): NUIStoreTransaction {
        NUIStoreLog.dd("requestPayment params:$params")
        val productSize = params.products.size
        // Only a single product may proceed. More than one yields a Failed transaction with a
        // not-supported error, and zero yields a Failed transaction with a parameter error; in
        // both cases no system is contacted and no loading bar appears.
        if (productSize == 1) {
            // success (1 product)
        } else if (productSize > 1) {
            // failed (MP not support)
            val error = NUIStoreErrors.storeNotSupportError("Payment in mobile does not support MP(Multi Products).")
            return NUIStoreTransaction(status = NUIStoreTransactionStatus.Failed, products = params.products, error = error)
        } else {
            // failed (no products)
            val error = NUIStoreErrors.billingParameterInvalidError("transaction.paymentProducts is empty.")
            return NUIStoreTransaction(status = NUIStoreTransactionStatus.Failed, products = params.products, error = error)
        }

        // The bar is shown before the system is chosen and hidden after the suspended payment call
        // returns, so it spans the whole purchase flow.
        val loading: NUILoadingProgressBar? = NUILoadingProgressBar()
        loading!!.show(activity)

        val system = getSystem(params.systemType)
        val transaction = system.requestPayment(activity, params, viewDelegate)

        loading?.hide()

        NUIStoreLog.dd("callback payment. transaction:$transaction")
        return transaction
    }

    suspend fun requestProducts(params: NUIProductsParams): Result<List<NUIStoreProduct>> {
        NUIStoreLog.dd("requestProducts params:$params")
        // Clean product identifiers
        val ids = params.productIds
            .distinct()
            .map { productId -> productId.trim() }
            .filter { productId -> productId.isNotEmpty() }
        // Identifiers are trimmed and blank ones dropped. For example ["", "  "] leaves nothing,
        // so the request fails here with a parameter error without reaching any billing system.
        if (ids.isEmpty()) {
            return Result.failure(NUIStoreErrors.billingParameterInvalidError("ProductIdentifiers is empty."))
        }
        val system = getSystem(params.systemType)
        return system.requestProducts(ids)
    }

    /**
     * Restores purchased transactions and returns them.
     * A progress indicator is shown while restoring if [NUIRestoreParams.showProgressIndicator] is set.
     */
    suspend fun restore(activity: Activity?, params: NUIRestoreParams): List<NUIStoreTransaction> {
        NUIStoreLog.dd("restore params:$params")

        var loading: NUILoadingProgressBar? = null
        // The activity may be null and is passed to show as given; the bar is created only when a
        // progress indicator was requested.
        if (params.showProgressIndicator) {
            loading = NUILoadingProgressBar()
            loading.show(activity)
        }

        val system = getSystem(params.systemType)
        val results = system.restore(params)

        loading?.hide()

        return results
    }

}

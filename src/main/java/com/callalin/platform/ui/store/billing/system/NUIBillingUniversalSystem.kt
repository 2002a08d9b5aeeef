/*
 * Implements the billing system on top of the current vendor held by NUIVendorHolder. A purchase
 * creates a mutable transaction, runs it through an NUIOrder whose step list is payment steps,
 * with delivery steps appended in some cases, and then returns the transaction's get() value.
 * Product lookup asks the vendor and maps each result to a store product. Restore hands the work
 * to NUIBillingRestore and maps each restored transaction through get().
 */
package com.callalin.platform.ui.store.billing.system

import android.app.Activity
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.NUIBillingRestore
import com.callalin.platform.ui.store.billing.order.NUIOrder
import com.callalin.platform.ui.store.billing.order.NUIOrderStateFactory
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.extensions.toStoreProduct

internal class NUIBillingUniversalSystem : NUIBillingSystem {

    override suspend fun requestPayment(activity: Activity, params: NUIPaymentParams, viewDelegate: NUIStoreViewDelegate): NUIStoreTransaction {
        val transaction = NUIStoreMutableTransaction(NUIStoreTransactionStatus.Initialized).apply {
            paymentParams = params
            // The country code is read from the vendor once, when the request starts.
            vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
        }

        NUIOrder(transaction, NUIOrder.RequestAPIType.Purchase).apply {
            process {
                val paymentList = NUIOrderStateFactory.getPaymentList(activity, transaction, viewDelegate = viewDelegate)
                // Delivery steps go after the payment steps only when deliveryVersion is exactly 2
                // and the transaction needs a delivery check; otherwise the order runs payment
                // steps alone.
                if (NUIStore.deliveryVersion == 2 && transaction.needToCheckDelivery) {
                    paymentList + NUIOrderStateFactory.getDeliveryList(transaction)
                } else {
                    paymentList
                }
            }
        }
        // The transaction is read only after the order's process call, so it reflects whatever the
        // order steps set on it.
        return transaction.get()
    }

    /**
     * Any failure is cast to NUIStoreError, so a failure of another type throws ClassCastException
     * instead of becoming a failed Result.
     */
    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIStoreProduct>> = NUIVendorHolder.get.vendor.requestProducts(productIds).fold(
        onSuccess = { products ->
            NUIStoreLog.dd("[requestProducts - success] product:$products")
            Result.success(products.map { it.toStoreProduct() })
        },
        onFailure = {
            val error = it as NUIStoreError
            NUIStoreLog.dd("[requestProducts - fail] error:$error")
            Result.failure(error)
        }
    )

    override suspend fun restore(params: NUIRestoreParams): List<NUIStoreTransaction> = NUIBillingRestore(params).restoreAll().map { it.get() }
}

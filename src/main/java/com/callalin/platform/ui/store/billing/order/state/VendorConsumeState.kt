/*
 * Settles a completed payment with the store vendor: process takes the transaction's first payment
 * product and, by its type, either consumes it or acknowledges it through the vendor held by
 * NUIVendorHolder. Both paths record the vendor's country code on the shared transaction, and a
 * failed result is rethrown as an NUIStoreError, so callers see failure as an exception.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor

internal class VendorConsumeState(override val transaction: NUIStoreMutableTransaction) : NUIOrderState {
    override val status: NUIStoreTransactionStatus =
        NUIStoreTransactionStatus.PaymentCompleted

    private suspend fun acknowledgePurchase(): Result<Unit> {
        val vendor = NUIVendorHolder.get.vendor
        // Only a NUISubscriptionVendor offers acknowledgement, so any other vendor fails here
        // without touching the country code.
        if (vendor !is NUISubscriptionVendor)
            return Result.failure(NUIStoreErrors.unknownError("Not implements NUISubscriptionVendor."))
        val result = vendor.acknowledgePurchase(transaction.vendorToken)

        // The country code is stored even when acknowledgement failed.
        transaction.vendorCountryCode = vendor.countryCode

        return result
    }

    private suspend fun consumePurchase(): Result<Unit> {
        val result = NUIVendorHolder.get.vendor.consumePurchase(transaction.vendorToken)
        transaction.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode

        return result
    }

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to consume at vendor.")

        // Only the first product decides the path, and an empty list throws before any vendor
        // call.
        val product = transaction.paymentProducts.getOrNull(0)
            ?: throw NUIStoreErrors.billingParameterInvalidError("in VendorConsumeState, transaction.paymentProducts is empty.")

        val result = when (product.productType) {
            NUIProductType.Consumable -> consumePurchase()
            NUIProductType.AutoRenewable,
            NUIProductType.NonConsumable -> acknowledgePurchase()
            else -> Result.failure(NUIStoreErrors.unknownError("Not supported ProductType."))
        }

        result
            .onSuccess {
                NUIStoreLog.dd("[consumePurchase - success]")
            }.onFailure { error ->
                val errorItem = error as NUIStoreError
                NUIStoreLog.dd("[consumePurchase - fail] error:$errorItem")
                // Throwing from onFailure ends process with the error, so the caller must handle
                // it.
                throw errorItem
            }
    }
}

/*
 * Asks the current vendor whether the transaction's first payment product can be purchased, and
 * stores the outcome on the transaction. process() validates the trimmed product id and calls
 * checkPurchasableProduct on the vendor from NUIVendorHolder. It then records the vendor's country
 * code before it inspects the result.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

internal class VendorCheckState(
    override val transaction: NUIStoreMutableTransaction,
    isRecover: Boolean = false
): NUIOrderState {
    override val status: NUIStoreTransactionStatus = NUIStoreTransactionStatus.VendorChecked

    /**
     * When isRecover is true, the inherited name gets a Recover prefix.
     */
    override val stateName: String = if (isRecover) "Recover${super.stateName}"
    else super.stateName

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to check product at vendor.")
        val stampProduct = transaction.paymentProducts.firstOrNull()
            ?: throw NUIStoreErrors.billingParameterInvalidError("in VendorCheckState, transaction.paymentProducts is empty.")

        // The id is trimmed first, so an id made only of spaces, such as "  ", is rejected as
        // empty.
        val productId = stampProduct.productId.trim()
        if (productId.isEmpty()) {
            throw NUIStoreErrors.billingParameterInvalidError("in VendorCheckState, ProductId is empty.")
        }

        val result = NUIVendorHolder.get.vendor.checkPurchasableProduct(productId)

        // The country code is recorded whether or not the check succeeded.
        transaction.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode

        result
            .onSuccess {
                NUIStoreLog.dd("[checkPurchasableProduct - success] product:${stampProduct}")
                // On success the vendor's product replaces vendorProduct. On failure the error is
                // rethrown unchanged, and vendorProduct keeps its previous value.
                transaction.vendorProduct = it
            }
            .onFailure {
                it as NUIStoreError
                NUIStoreLog.dd("[checkPurchasableProduct - fail] error:$it")
                throw it
            }
    }
}

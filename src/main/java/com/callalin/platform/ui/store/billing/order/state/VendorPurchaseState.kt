/*
 * Starts the vendor purchase for a transaction: process checks the first payment product and asks
 * the vendor from NUIVendorHolder to buy it with the activity, quantity, stamp ID and encrypted
 * user ID. It then stores the vendor's country code and, on success, the returned purchase on the
 * shared transaction, and rethrows a failure as an NUIStoreError.
 */
package com.callalin.platform.ui.store.billing.order.state

import android.app.Activity
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

internal class VendorPurchaseState(override val transaction: NUIStoreMutableTransaction, val activity: Activity) : NUIOrderState {
    override val status: NUIStoreTransactionStatus =
        NUIStoreTransactionStatus.VendorPurchased

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to purchase at vendor.")

        val item = transaction.paymentProducts.getOrNull(0)
            ?: throw NUIStoreErrors.billingParameterInvalidError("in VendorPurchaseState, transaction.paymentProducts is empty.")

        // Surrounding whitespace is trimmed, so an ID of only spaces counts as empty and throws
        // before reaching the vendor.
        val productId = item.productId.trim()
        if (productId.isEmpty())
            throw NUIStoreErrors.billingParameterInvalidError("in VendorPurchaseState, ProductId is empty.")

        val result = NUIVendorHolder.get.vendor.purchaseProduct(
            activity,
            productId,
            item.quantity,
            transaction.stampId,
            transaction.encryptedUserId
        )

        // This runs before the result is checked, so the country code is set even when the
        // purchase fails.
        transaction.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode

        result
            .onSuccess { purchase ->
                NUIStoreLog.dd("[purchaseProduct - success] purchase:$purchase")
                // Set only on success, so a failed purchase leaves this field as it was.
                transaction.vendorPurchase = purchase
            }.onFailure { error ->
                val errorItem = error as NUIStoreError
                NUIStoreLog.dd("[purchaseProduct - fail] error:$errorItem")
                throw errorItem
            }
    }
}

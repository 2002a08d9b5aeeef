/*
 * Decides, per billing vendor, whether the buyer sees a quantity dialog before the order
 * continues, and applies the result to the transaction's first payment product. process dispatches
 * on NUIVendorHolder.get.type. GOOGLE may show a caution dialog, ONE may show a selection dialog
 * whose answer sets the product quantity, and any other vendor does nothing. Both dialog branches
 * throw when the transaction has no payment product and rethrow a dialog failure as NUIStoreError,
 * which stops the step.
 */
package com.callalin.platform.ui.store.billing.order.state

import android.app.Activity

import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import kotlin.math.max

internal class QuantityCheckState(
    override val transaction: NUIStoreMutableTransaction,
    private val activity: Activity,
    private val viewDelegate: NUIStoreViewDelegate
) : NUIOrderState {
    override val status = NUIStoreTransactionStatus.QuantityChecked

    /**
     * True only when the first product has multiQuantityEnabled and restricted set and
     * availableQuantity is from 1 to 9. For example, 9 shows the dialog, while 0 or 10 do not.
     */
    private val showMultiQuantityPaymentCautionDialog: Boolean
        get() {
            val product = transaction.paymentProducts.firstOrNull() ?: return false
            if (!product.multiQuantityEnabled) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. multiQuantityEnabled(transaction): false")
                return false
            }

            if (!product.restricted) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. restricted(transaction): false")
                return false
            }

            if (product.availableQuantity !in 1..<10) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. availableQuantity(transaction): ${product.availableQuantity}")
                return false
            }

            return true
        }

    /**
     * True only when the first product has multiQuantityEnabled, the transaction's
     * quantityDialogFlag is set, and at least two units are available. With availableQuantity 1
     * there is nothing to choose, so no dialog is shown.
     */
    private val showMultiQuantitySelectionDialog: Boolean
        get() {
            val product = transaction.paymentProducts.firstOrNull() ?: return false
            if (!product.multiQuantityEnabled) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. multiQuantityEnabled(transaction): false")
                return false
            }

            if (!transaction.quantityDialogFlag) {
                NUIStoreLog.dd("no action for multi quantity payment selection dialog. quantityDialogFlag(transaction): false")
                return false
            }

            if (product.availableQuantity <= 1) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. availableQuantity(transaction): ${product.availableQuantity}")
                return false
            }

            return true
        }

    private suspend fun processForGoogle() {
        // An empty product list throws here, before the check below; that getter would otherwise
        // just return false and skip the dialog.
        val product = transaction.paymentProducts.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError("in QuantityCheckState, transaction.paymentProducts is empty.")

        if (!showMultiQuantityPaymentCautionDialog) {
            return
        }

        // The dialog is capped at availableQuantity. A successful result is ignored, and only a
        // failure changes the flow.
        viewDelegate.showMultiQuantityPaymentCautionDialog(
            activity = activity,
            maxQuantity = product.availableQuantity
        ).exceptionOrNull()?.let {
            throw it as NUIStoreError
        }
    }

    private suspend fun processForOne() {
        // The same guard as in processForGoogle, so a missing product throws rather than silently
        // skipping the selection.
        val product = transaction.paymentProducts.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError("in QuantityCheckState, transaction.paymentProducts is empty.")

        if (!showMultiQuantitySelectionDialog) {
            return
        }

        viewDelegate.showMultiQuantitySelectionDialog(
            activity = activity,
            maxQuantity = product.availableQuantity
        ).onSuccess {
            // Clamps the chosen value to at least 1, so a selection of 0 stores 1 and a selection
            // of 3 stores 3.
            product.quantity = max(it, 1)
        }.exceptionOrNull()?.let {
            throw it as NUIStoreError
        }
    }

    override suspend fun process() {
        NUIStoreLog.dd(
            "[Billing] Attempt to check quantity.",
        )
        // Vendor types other than GOOGLE and ONE pass this step without any dialog or change to
        // the transaction.
        when (NUIVendorHolder.get.type) {
            NUIVendorType.GOOGLE -> processForGoogle()
            NUIVendorType.ONE -> processForOne()
            else -> Unit
        }
    }
}

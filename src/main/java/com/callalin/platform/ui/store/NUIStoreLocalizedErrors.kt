/*
 * Builds the NUIStoreError values used for billing, Google store and vendor outcomes, each pairing
 * a fixed numeric code with a description resolved through localizedString. Most factories pass
 * their optional failureReason and underlying error through unchanged. The pending-purchase and
 * not-consumed factories instead fix an English failureReason, and the success factory sets
 * neither field. When no context was supplied, every description falls back to the English literal
 * given at its call site.
 */
package com.callalin.platform.ui.store

import android.content.Context
import androidx.annotation.StringRes
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * The context is optional: when it is null, no string resource is looked up and each description
 * is the hardcoded fallback text.
 */
internal class NUIStoreLocalizedErrors(
    private val context: Context? = null
) {
    /**
     * Success is carried in the same error type, told apart from failures only by code 0 and by
     * having no failureReason or underlying error.
     */
    fun billingDeliverySuccess(): NUIStoreError {
        return NUIStoreError(
            code = 0,
            errorDescription = localizedString(R.string.npres_store_delivery_success_message, "Delivery succeed.")
        )
    }

    fun billingPaymentDeliveryError(
        failureReason: String? = null,
        error: Any? = null
    ): NUIStoreError {
        return NUIStoreError(
            code = NUIBillingErrorCodeConstants.PaymentDeliveryError.rawValue,
            errorDescription = localizedString(R.string.npres_store_delivery_failed_message, "Delivery failed."),
            failureReason = failureReason,
            underlyingError = error
        )
    }

    /**
     * Shares the delivery-failed message with billingPaymentDeliveryError, so only the code,
     * RestoreDeliveryError versus PaymentDeliveryError, separates a restore failure from a payment
     * failure.
     */
    fun billingRestoreDeliveryError(
        failureReason: String? = null,
        error: Any? = null
    ): NUIStoreError {
        return NUIStoreError(
            code = NUIBillingErrorCodeConstants.RestoreDeliveryError.rawValue,
            errorDescription = localizedString(R.string.npres_store_delivery_failed_message, "Delivery failed."),
            failureReason = failureReason,
            underlyingError = error
        )

    }

    fun billingRestoreEmptyTransactions(
        failureReason: String? = null,
        error: Any? = null
    ): NUIStoreError {
        return NUIStoreError(
            code = NUIBillingErrorCodeConstants.RestoreEmptyTransactions.rawValue,
            errorDescription = localizedString(
                R.string.npres_store_delivery_empty_transactions_message,
                "Empty Transactions."
            ),
            failureReason = failureReason,
            underlyingError = error
        )

    }

    /**
     * Used for a partial restore, distinct from RestoreDeliveryError, which reuses the general
     * delivery-failed text.
     */
    fun billingRestorePartialDeliveryError(
        failureReason: String? = null,
        error: Any? = null
    ): NUIStoreError {
        return NUIStoreError(
            code = NUIBillingErrorCodeConstants.RestorePartialDeliveryError.rawValue,
            errorDescription = localizedString(
                R.string.npres_store_delivery_partial_failed_message,
                "Partial delivery failed."
            ),
            failureReason = failureReason,
            underlyingError = error
        )

    }

    /**
     * Unlike the billing factories, failureReason is not a parameter here. It is always the fixed
     * PENDING sentence, and only the underlying error varies.
     */
    fun googlePurchasePendingTransactionError(error: Any? = null): NUIStoreError {
        return NUIStoreError(
            code = NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction.rawValue,
            errorDescription = localizedString(
                R.string.npres_store_pending_purchase_for_google_message,
                "Pending transaction."
            ),
            failureReason = "The purchase is in a PENDING state.",
            underlyingError = error
        )

    }

    /**
     * Takes its code from the vendor table (100201) and a fixed failureReason, so callers can
     * attach only the underlying error.
     */
    fun vendorItemNotConsumedError(error: Any? = null): NUIStoreError {
        return NUIStoreError(
            code = NUIVendorErrorCodeConstants.ItemNotConsumed.rawValue,
            errorDescription = localizedString(
                R.string.npres_store_not_consumed_item_message,
                "Item not consumed at vendor yet."
            ),
            failureReason = "Failure to purchase since item is already owned.",
            underlyingError = error
        )

    }

    /**
     * The code is 100200 from NUIVendorErrorCodeConstants, letting callers tell a user cancel
     * apart from delivery errors by code alone.
     */
    fun vendorPurchaseUserCancelError(
        failureReason: String? = null,
        error: Any? = null
    ): NUIStoreError {
        return NUIStoreError(
            code = NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue,
            errorDescription = localizedString(R.string.npres_store_canceled_purchase_message, "User canceled."),
            failureReason = failureReason,
            underlyingError = error
        )

    }

    /**
     * Resolves key through NUILocaleManager's localized context rather than through context
     * itself. With a null context, fallback is returned unchanged.
     */
    private fun localizedString(@StringRes key: Int, fallback: String = ""): String {
        return context?.let {
            NUILocaleManager.localizedContext(it).getString(key)
        } ?: fallback
    }
}

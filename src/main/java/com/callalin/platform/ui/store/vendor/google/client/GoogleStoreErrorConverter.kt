/*
 * Turns a Google Play Billing BillingResult into the app's NUIStoreError by switching on its
 * response code, and attaches the same BillingResult to every error it builds. Cancellation,
 * already-owned and not-owned codes map to dedicated vendor errors. The other known codes map to
 * googleStoreError with a matching NUIGoogleStoreErrorCodeConstants value. Any response code not
 * listed falls through to UnknownError, so the conversion always returns an error and never throws
 * for an unexpected code.
 */
package com.callalin.platform.ui.store.vendor.google.client

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.callalin.platform.ui.store.NUIGoogleStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors

internal class GoogleStoreErrorConverter {

    companion object {
            /**
             * Only responseCode picks the branch; the whole BillingResult, including its debug
             * message, goes along as the underlying error, so callers can still read the raw code
             * after conversion.
             */
            fun convertCode(billingResult: BillingResult): NUIStoreError {
            // This is the same BillingResult instance, not a copy; each branch passes it on
            // unchanged.
            val underlyingError = billingResult
            return when (billingResult.responseCode) {
                // Cancellation gets its own vendor error with a fixed message rather than a Google
                // store code, so callers can treat a user backing out differently from a real
                // failure.
                BillingClient.BillingResponseCode.USER_CANCELED -> NUIStoreErrors.vendorPurchaseUserCancelError(
                    "User pressed back or canceled a dialog.", underlyingError
                )

                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.BillingUnavailable,
                    error = underlyingError
                )

                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.ItemUnavailable,
                    error = underlyingError
                )

                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.DeveloperError,
                    error = underlyingError
                )

                BillingClient.BillingResponseCode.ERROR -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.Error,
                    error = underlyingError
                )

                // An already-owned item is reported as a not-consumed error instead of a Google
                // store error, which points callers toward consuming the existing purchase.
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> NUIStoreErrors.vendorItemNotConsumedError(
                    underlyingError
                )

                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> NUIStoreErrors.vendorItemNotOwnedError(
                    error = underlyingError
                )

                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.ServiceDisconnected,
                    error = underlyingError
                )

                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.FeatureNotSupported,
                    error = underlyingError
                )

                // SERVICE_TIMEOUT and SERVICE_UNAVAILABLE both map to ServiceUnavailable, so the
                // converted code alone cannot tell them apart; only the attached BillingResult
                // keeps the difference.
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.ServiceUnavailable,
                    error = underlyingError
                )

                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.ServiceUnavailable,
                    error = underlyingError
                )

                BillingClient.BillingResponseCode.NETWORK_ERROR -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.NetworkError,
                    error = underlyingError
                )

                else -> NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.UnknownError,
                    error = underlyingError
                )
            }
        }
    }
}

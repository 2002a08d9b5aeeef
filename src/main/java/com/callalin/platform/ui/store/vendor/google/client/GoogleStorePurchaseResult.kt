/*
 * Models the outcome of a Google Play purchase attempt as a closed set of six cases: a purchase in
 * one of several states, an unavailable subscription offer, or an NUIStoreError. Callers either
 * use the partial accessors, which each expose one slice of the cases, or call fold, which makes
 * them handle every case.
 */
package com.callalin.platform.ui.store.vendor.google.client

import com.android.billingclient.api.Purchase
import com.callalin.platform.ui.store.NUIStoreError

internal sealed interface GoogleStorePurchaseResult {
    object NotAvailableSubscriptionOffer : GoogleStorePurchaseResult
    data class Success(val value: Purchase) : GoogleStorePurchaseResult
    data class Pending(val value: Purchase) : GoogleStorePurchaseResult
    data class AlreadyOwned(val value: Purchase) : GoogleStorePurchaseResult
    /**
     * Unhandled carries a Purchase, but getOrNull returns null for it, so that purchase can only
     * be reached through fold or a direct type check.
     */
    data class Unhandled(val value: Purchase) : GoogleStorePurchaseResult
    data class Failure(val error: NUIStoreError) : GoogleStorePurchaseResult

    /**
     * True only for Success; Pending and AlreadyOwned count as not successful even though
     * getOrNull returns a purchase for them.
     */
    val isSuccess: Boolean get() = this is Success

    fun getOrNull(): Purchase? = when (this) {
        is Success -> value
        is Pending -> value
        is AlreadyOwned -> value
        else -> null
    }

    fun errorOrNull(): NUIStoreError? = when (this) {
        is Failure -> error
        else -> null
    }

    /**
     * The when has no else branch because the interface is sealed, so adding a new case stops this
     * from compiling until a matching callback is added.
     */
    fun <R> fold(
        onSuccess: (Purchase) -> R,
        onPending: (Purchase) -> R,
        onAlreadyOwned: (Purchase) -> R,
        onUnhandled: (Purchase) -> R,
        onNotAvailableSubscriptionOffer: () -> R,
        onFailure: (NUIStoreError) -> R
    ): R = when (this) {
        is Success -> onSuccess(value)
        is Pending -> onPending(value)
        is AlreadyOwned -> onAlreadyOwned(value)
        is Unhandled -> onUnhandled(value)
        is NotAvailableSubscriptionOffer -> onNotAvailableSubscriptionOffer()
        is Failure -> onFailure(error)
    }
}

/*
 * Builds restore transactions from the current vendor's subscriptions and later narrows or updates
 * them. createTransactions turns each vendor purchase into either a VendorPurchased transaction
 * carrying a stamp id or a RecoverInitialized one carrying the restore params, depending on its
 * restore token. skipSubscriptionLinkWhenActivated fetches the user's server subscriptions and
 * changes matching transactions in place. deliveryCompletion keeps only completed payments. The
 * params given at construction supply the user id for all three.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUIPromotionVendor
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor

internal class NUISubscriptionRestoreHelper(
    private val params: NUIRestoreParams
) {
    companion object {
        /**
         * Matches a token of the form 's', 13 digits, a colon, 32 letters or digits, a colon and
         * the store's market type; the anchors make containsMatchIn require a whole-string match.
         */
        val regex =
            "^s[0-9]{13}:[0-9a-zA-Z]{32}:${NUIStore.marketType}$".toRegex()
    }

    /**
     * 구독 복구 트랙젝션 생성
     */
    internal suspend fun createTransactions(): List<NUIStoreMutableTransaction> {
        val vendor = NUIVendorHolder.get.vendor

        // A vendor without subscription support yields an empty list rather than an error.
        if (vendor !is NUISubscriptionVendor)
            return listOf()

        // A failed query becomes null through getOrNull and ends as an empty list at the elvis
        // below.
        return vendor.querySubscriptions()
            .getOrNull()
            ?.also {
                if (it.isNotEmpty()) {
                    NUIStoreLog.i(
                        Store.RESTORE,
                        "callback querySubscriptions.",
                        mapOf(NUIStoreLog.StoreFeatureKey.StoreVendorPurchase to it.toString())
                    )
                }
            }
            ?.map { purchase ->
                purchase.restoreToken.let {
                    // A vendor that is not a promotion vendor gives null here, so only the token's
                    // emptiness and its fit to the regex decide the branch.
                    if ((vendor as? NUIPromotionVendor)?.getPromotionType(purchase) == null &&
                        it.isNotEmpty() == true &&
                        regex.containsMatchIn(it) == true
                    ) {
                        // The restore token itself becomes the stamp id, tying the purchase to the
                        // params' user.
                        NUIStoreMutableTransaction(NUIStoreTransactionStatus.VendorPurchased).apply {
                            userId = params.userId
                            stampId = it
                            vendorPurchase = purchase
                            // The country code is read again from the holder, not from the local
                            // vendor.
                            vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                            NUIStoreLog.i(
                                Store.RESTORE,
                                "in createTransaction, Vendor Restore(subscriptionId).",
                                mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to this.toString())
                            )
                        }
                    }
                    else {
                        // Purchases with a promotion type or an unrecognised token keep the
                        // restore params instead of a user and stamp id.
                        NUIStoreMutableTransaction(NUIStoreTransactionStatus.RecoverInitialized).apply {
                            restoreParams = params
                            vendorPurchase = purchase
                            vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                            NUIStoreLog.i(
                                Store.RESTORE,
                                "in createTransaction, Vendor Restore(unknown).",
                                mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to this.toString())
                            )
                        }
                    }
                }

            }
            ?: listOf()
    }

    /**
     * 결제 완료 상태인 현재 사용자의 트랜잭션만 반환
     */
    fun deliveryCompletion(transactions: List<NUIStoreMutableTransaction>): List<NUIStoreMutableTransaction> {
        val result = mutableListOf<NUIStoreMutableTransaction>()
        for (transaction in transactions) {
            // Both the status and the user must match; input order is kept.
            if(transaction.status == NUIStoreTransactionStatus.PaymentCompleted) {
                if(transaction.userId == params.userId) {
                    result += transaction
                }
            }
        }
        return result
    }

    /**
     * 서버에 활성화된 구독이 있는 트랜잭션은 해당 구독 정보로 갱신하고 Purchased 상태로 변경한다.
     */
    internal suspend fun skipSubscriptionLinkWhenActivated(transactions : List<NUIStoreMutableTransaction>) {
        // An empty list skips the network request entirely.
        if (transactions.isEmpty()) {
            return
        }

        val sdk = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.Subscriptions(
                ticket = NUIStore.ticket,
                userId = params.userId
            )
        )

        val service = NXPStampApiService()
        service.subscriptions(api = sdk).apply {
            if (isSuccess) {
                val subscriptions = getOrThrow()
                NUIStoreLog.dd("[get subscriptions - success] response:$subscriptions")
                // Each server subscription is linked to at most one transaction, the first whose
                // non-empty originalId appears after the package name and a colon in the key. For
                // example, package "a.b" and originalId "X1" look for "a.b:X1" case-sensitively.
                // Subscriptions without a match are skipped.
                for (subscription in subscriptions.subscriptions) {
                    val transaction = transactions
                        .firstOrNull { transaction ->
                            transaction.originalId?.isNotEmpty() == true
                                && subscription.subscriptionKey.contains(NUIStore.packageName + ":" + transaction.originalId, ignoreCase = false)
                        }
                        ?: continue

                    // The user id is replaced with the one reported by the server.
                    transaction.userId = subscription.userId
                    transaction.status = NUIStoreTransactionStatus.Purchased
                    transaction.servicePayload = subscription.servicePayload
                    NUIStoreLog.i(
                        Store.RESTORE,
                        "in skipSubscriptionLinkWhenActivatedWithUserId, update vendor subscription.",
                        mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString())
                    )
                }
            }
            // On failure the error is only logged; no transaction is changed and nothing is thrown
            // to the caller.
            exceptionOrNull()?.let {
                NUIStoreLog.e(
                    Store.RESTORE,
                    "[subscriptions - fail]",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to (it as NXPError).toJsonString().toString())
                )
            }
        }
    }
}

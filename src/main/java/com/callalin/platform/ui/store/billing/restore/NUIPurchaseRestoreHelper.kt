/*
 * Restores a user's store purchases as mutable transactions. createTransactions asks the current
 * vendor for its purchases and turns each one into a transaction, choosing the starting status
 * from its restore token. delivery asks the stamp server which stamps have completed payment and
 * turns each valid stamp into a PaymentCompleted transaction. It then returns them as built or
 * passes them to NUIBillingDeliverer, depending on NUIStore.deliveryVersion. deliveryCompletion
 * narrows a result list to the user in the constructor's params, which all three methods share.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIBillingPlan
import com.callalin.platform.ui.store.model.NUIPaymentProduct
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUIPromotionVendor
import java.util.LinkedList
import kotlin.math.max

/**
 * 1. 벤더의 미완료 상태인 구매 내역을 복구/처리하여, 처리된 구매 내역을 반환합니다.
 * 2. 벤더에서 보유하고 있는 구매 내역이 없는 경우, 빈 배열을 반환합니다.
 */
class NUIPurchaseRestoreHelper(private val params: NUIRestoreParams) {
    companion object {
        /**
         * A matching token is "t", 13 digits, a colon, 32 letters or digits, a colon, then exactly
         * NUIStore.marketType as read when the companion initialises.
         */
        val regex = Regex("^t[0-9]{13}:[0-9a-zA-Z]{32}:${NUIStore.marketType}$")
    }

    internal suspend fun createTransactions(): List<NUIStoreMutableTransaction> {
        val vendor = NUIVendorHolder.get.vendor

        val result = vendor.queryPurchases()
        // A failed vendor query gives the same empty list as having no purchases, so callers
        // cannot tell the two apart.
        if (!result.isSuccess) return emptyList()

        val purchases = result.getOrThrow()
        if (purchases.isNotEmpty()) {
            NUIStoreLog.i(Store.RESTORE, "callback queryPurchases.", mapOf(NUIStoreLog.StoreFeatureKey.StoreVendorPurchase to purchases.toString()))
        }

        return ArrayList<NUIStoreMutableTransaction>(purchases.size).apply {
            for (purchase in purchases) {
                val restoreToken = purchase.restoreToken
                // Stays null unless the vendor implements NUIPromotionVendor and reports a
                // promotion type for this purchase.
                val type = (vendor as? NUIPromotionVendor)?.getPromotionType(purchase)

                // Promotion purchases, empty tokens and tokens not in the stamp format start at
                // RecoverInitialized and carry the restore params. Only a matching token is used
                // as the stampId, and that transaction starts at VendorPurchased without restore
                // params.
                val transaction = if (type != null || restoreToken.isEmpty() || !regex.matches(restoreToken)) {
                    // Vendor Restore (unknown)
                    NUIStoreMutableTransaction(NUIStoreTransactionStatus.RecoverInitialized).apply {
                        restoreParams = params
                        vendorPurchase = purchase
                        vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                        NUIStoreLog.i(Store.RESTORE, "in createTransaction, Vendor Restore(unknown).", mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to this.toString()))
                    }
                } else {
                    // Vendor Restore (stampId)
                    NUIStoreMutableTransaction(NUIStoreTransactionStatus.VendorPurchased).apply {
                        this.stampId = restoreToken
                        vendorPurchase = purchase
                        vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                        NUIStoreLog.i(Store.RESTORE, "in createTransaction, Vendor Restore(stampId).", mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to this.toString()))
                    }
                }
                // Output order follows the vendor's purchase order, one transaction per purchase.
                add(transaction)
            }
        }
    }

    internal suspend fun delivery(): List<NUIStoreMutableTransaction> {
        // 구매 완료 내역을 조회합니다.
        val sdk = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.Restore(
                NUIStore.ticket,
                params.userId,
                "toy",
                NUIStore.marketType,
            )
        )

        val service = NXPStampApiService()
        // The request sends the store ticket, the user from params, the fixed string "toy" and the
        // market type.
        val result = service.restore(sdk)
        val error = result.exceptionOrNull()
        if (error != null) {
            NUIStoreLog.e(
                Store.RESTORE,
                "[restore - fail]",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to (error as NXPError).toJsonString().toString())
            )
            // Any server error ends the restore with no transactions, after logging the error.
            return emptyList()
        }

        val responseObject = result.getOrThrow()
        NUIStoreLog.dd("[restore - success] responseObject:$responseObject")

        // 복원내역 딜리버리된 정보로 생성한다.
        val buffer = buildList {
            responseObject.restoreStamps.forEach {
                // A stamp missing products, stampId or stampToken is logged and dropped rather
                // than failing the whole restore.
                val transaction: NUIStoreMutableTransaction? = if (it.products.isNotEmpty() && it.stampId.isNotEmpty() && it.stampToken.isNotEmpty()) {
                    NUIStoreMutableTransaction(NUIStoreTransactionStatus.PaymentCompleted).apply {
                        billingPlanType = NUIBillingPlan.Purchase
                        stampId = it.stampId
                        stampToken = it.stampToken
                        userId = params.userId
                        servicePayload = it.servicePayload

                        it.products.forEach {
                            // Quantity is raised to at least 1, so a stamp reporting 0 or -3
                            // yields a product with quantity 1.
                            addPaymentProduct(NUIPaymentProduct(it.productId, max(it.quantity, 1)))
                        }
                    }
                } else {
                    NUIStoreLog.e(Store.RESTORE, "[restore - fail] stamp server internal error. item:$it")
                    null
                }

                transaction?.let {
                    add(it)
                }
            }
        }

        // With delivery version 1 the built transactions are returned undelivered.
        if (NUIStore.deliveryVersion == 1) {
            return buffer
        }

        // The deliverer works on its own LinkedList copy of the buffer, and its start result
        // becomes this method's result.
        val deliverer = NUIBillingDeliverer(LinkedList(buffer))
        return deliverer.start()
    }

    /**
     * Keeps only transactions whose userId equals params.userId, in their original order.
     */
    internal fun deliveryCompletion(transactions: List<NUIStoreMutableTransaction>) = buildList {
        transactions.forEach { item ->
            if (item.userId == params.userId) {
                add(item)
            }
        }
    }
}

/*
 * Links a store purchase to a subscription that has already been issued at the stamp service.
 * process() checks that the transaction holds both a stampId and purchaseData, then sends them
 * with NUIStore.ticket in a SubscriptionLink request. On success it copies the returned userId and
 * subscriptionId back into the transaction. Missing inputs, an incomplete response or a service
 * error each ends in a thrown NUIStoreErrors value.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class SubscriptionLinkState(
    override val transaction: NUIStoreMutableTransaction
) : NUIOrderState {
    override val status: NUIStoreTransactionStatus = NUIStoreTransactionStatus.Purchased

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to subscription link at stamp.")

        val stampId = transaction.stampId
        val purchaseData = transaction.purchaseData
        // Both values are required, and the check runs before the request so an empty value never
        // reaches the service; the error log carries the whole transaction for diagnosis.
        if (stampId.isEmpty() || purchaseData.isEmpty()) {
            NUIStoreLog.e(Store.BILLING, "[purchase - failed] Parameter is invalid. stampId:${stampId}, purchaseData:${purchaseData}", mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to "$transaction"))
            throw NUIStoreErrors.billingParameterInvalidError("Parameter is invalid. stampId:${stampId}, purchaseData:${purchaseData}")
        }

        val request = NXPStampApi.SdkApi.SubscriptionLink(
            ticket = NUIStore.ticket,
            subscriptionId = stampId,
            purchaseData = purchaseData,
        )
        NXPStampApiService().subscriptionLink(
            api = NXPStampApi.Sdk(request)
        )
            .onSuccess {
                NUIStoreLog.dd("[subscription link - success] response:$it")

                // Both fields are checked before either is written, so the transaction is never
                // left with one of them updated and the other not.
                if (it.userId.isEmpty() || it.subscriptionId.isEmpty()) {
                    throw NUIStoreErrors.serverResponseInvalidError()
                }

                transaction.userId = it.userId
                transaction.stampId = it.subscriptionId
            }
            .onFailure {
                it as NXPError
                NUIStoreLog.e(Store.BILLING, "[subscription link - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to "${it.toJsonString()}"))
                throw NUIStoreErrors.stampError(it)
            }
    }
}

/*
 * Registers a subscription with the stamp service for the transaction's first payment product and
 * records the returned subscription identifiers on the transaction. process() builds a
 * SubscriptionIssue request from store-wide values on NUIStore and from fields of the transaction,
 * then sends it. On success it writes stampId and encryptedUserId back into the shared mutable
 * transaction; SubscriptionLinkState in this document reads that stampId. An empty product list,
 * an empty subscriptionId or a service error each ends in a thrown NUIStoreErrors value.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampIssueType
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class SubscriptionIssueState(
    override val transaction: NUIStoreMutableTransaction,
    private val issueType: NXPStampIssueType = NXPStampIssueType.Normal
) : NUIOrderState {
    override val status: NUIStoreTransactionStatus = NUIStoreTransactionStatus.Issued

    /**
     * When issueType is Restore, the inherited name gets a Recover prefix, so logs can tell a
     * restore run from a normal issue; every other issue type keeps the inherited name unchanged.
     */
    override val stateName: String = when(issueType) {
        NXPStampIssueType.Restore -> "Recover${super.stateName}"
        else -> super.stateName
    }

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to subscription issue at stamp. issueType:$issueType")
        // Only the first payment product is sent, and an empty list throws before any network call
        // is made.
        val stampAltProductId = transaction.paymentProducts.firstOrNull()
            ?: throw NUIStoreErrors.billingParameterInvalidError("in SubscriptionIssueState, transaction.paymentProducts is empty.")

        val request = NXPStampApi.SdkApi.SubscriptionIssue(
            ticket = NUIStore.ticket,
            clientId = NUIStore.clientId,
            packageName = NUIStore.packageName,
            userId = transaction.userId,
            userType = "toy",
            marketType = NUIStore.marketType,
            productId = stampAltProductId.productId,
            issueType = issueType.rawValue,
            gameMeta = transaction.meta,
            servicePayload = transaction.servicePayload,
            stampPayload = transaction.stampPayload,
        )
        NXPStampApiService().subscriptionIssue(
            api = NXPStampApi.Sdk(request)
        )
            .onSuccess {
                NUIStoreLog.dd("[subscription issue - success] response:$it")

                // An empty subscriptionId is treated as an invalid server response and thrown, so
                // this state never overwrites stampId with an empty value.
                if (it.subscriptionId.isEmpty()) {
                    throw NUIStoreErrors.serverResponseInvalidError()
                }

                transaction.stampId = it.subscriptionId
                transaction.encryptedUserId = it.encryptedUserId
            }
            .onFailure {
                it as NXPError
                NUIStoreLog.e(Store.BILLING, "[subscription issue - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to "${it.toJsonString()}"))
                throw NUIStoreErrors.stampError(it)
            }

    }
}

/*
 * Asks the stamp server to issue a stamp for the transaction's first payment product. The request
 * combines store settings from NUIStore with product and transaction fields. On success, process
 * stores the returned stamp id and encrypted user id on the transaction, and DeliveryCheckState
 * reads that stamp id. A server failure or an empty stamp id is thrown as a store error. The issue
 * type is sent with the request and also changes the state name for restores.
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

/**
 * 발급 상태
 * 트랜잭션 발급을 요청합니다.
 *
 * @property transaction 트랜잭션
 */
internal class IssueState(
    override val transaction: NUIStoreMutableTransaction,
    private val issueType: NXPStampIssueType): NUIOrderState {


    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to issue at stamp. issueType:$issueType")

        // Only the first product is issued, and an empty product list fails before any network
        // call is made.
        val product = (transaction.paymentProducts.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError("in IssueState, transaction.paymentProducts is empty."))
        // The arguments are positional, so their order must match the parameter order of the Issue
        // constructor exactly.
        val response = NXPStampApiService().issue(
            NXPStampApi.Sdk(
                NXPStampApi.SdkApi.Issue(
                    NUIStore.ticket,
                    NUIStore.clientId,
                    NUIStore.packageName,
                    transaction.userId,
                    "toy",
                    NUIStore.marketType,
                    product.productId,
                    issueType.rawValue,
                    product.name,
                    product.price,
                    product.meta,
                    transaction.meta,
                    transaction.servicePayload,
                    transaction.stampPayload,
                    transaction.presentFlag,
                    transaction.presentMeta,
                    transaction.inflowPath,
                    product.quantity,
                    transaction.cartId
                )
            )
        )

        response
            .onSuccess {
                NUIStoreLog.dd("[issue - success] response:$it")

                // A success with an empty stamp id is rejected, because the delivery check needs a
                // non-empty stamp id and throws without one.
                if (it.stampId.isEmpty()) {
                    throw NUIStoreErrors.serverResponseInvalidError()
                }

                transaction.stampId = it.stampId
                transaction.encryptedUserId = it.encryptedUserId
            }
            .onFailure {
                // The failure is cast to NXPError so its JSON form can be logged and then wrapped
                // as a stamp error for the caller.
                val error = it as NXPError
                NUIStoreLog.e(Store.BILLING, "[issue - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to error.toJsonString().toString()))

                throw NUIStoreErrors.stampError(error)
            }
    }

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.Issued

    override val stateName: String
        get() {
            // For Restore the base name gets a "Recover" prefix, so a base name X becomes
            // RecoverX. Every other issue type keeps the base name unchanged.
            return when (issueType) {
                NXPStampIssueType.Restore -> "Recover${super.stateName}"
                else -> super.stateName
            }
        }
}

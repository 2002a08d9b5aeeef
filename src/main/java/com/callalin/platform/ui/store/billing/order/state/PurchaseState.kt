/*
 * Submits a purchase to the stamp server as one step of an order and stores the returned stamp
 * token on the shared transaction. process first checks that the transaction has a stampId and
 * purchaseData. It then sends both with NUIStore.ticket and the delivery type, and on success
 * writes stampToken back into the mutable transaction. Every failure ends in a thrown store error.
 * For a fixed set of stamp error codes, the vendor purchase is first force-consumed through the
 * NUIForceConsumeState handler.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampDeliveryType
import com.callalin.core_ktx.store.NXPStampErrorCodeConstants
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIForceConsumeState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * Keeps the transaction it mutates and the delivery type whose rawValue goes into the purchase
 * request.
 */
internal class PurchaseState(
    override val transaction: NUIStoreMutableTransaction,
    private val deliveryType: NXPStampDeliveryType
) : NUIOrderState, NUIForceConsumeState {
    override val status: NUIStoreTransactionStatus = NUIStoreTransactionStatus.Purchased

    override suspend fun process() {
        NUIStoreLog.dd(
            "[Billing] Attempt to purchase at stamp.",
        )
        val stampId = transaction.stampId
        val purchaseData = transaction.purchaseData
        // If either value is empty the request cannot be built, so the step fails before any
        // network call and the message carries both values.
        if (stampId.isEmpty() || purchaseData.isEmpty()) {
            NUIStoreLog.e(
                category = Store.BILLING,
                message = "[purchase - failed] Parameter is invalid." +
                        " stampId:${stampId}" +
                        ", purchaseData:$purchaseData",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString())
            )
            throw NUIStoreErrors.billingParameterInvalidError(
                "Parameter is invalid." +
                        " stampId:${stampId}" +
                        ", purchaseData:$purchaseData"
            )
        }

        with(
            NXPStampApiService().purchase(
                api = NXPStampApi.Sdk(
                    api = NXPStampApi.SdkApi.Purchase(
                        ticket = NUIStore.ticket,
                        stampId = stampId,
                        purchaseData = purchaseData,
                        deliveryType = deliveryType.rawValue
                    )
                )
            )
        ) {
            // Runs only for a successful result; an empty stampToken counts as an invalid server
            // response, and that throw leaves process at once, so the failure branch below is not
            // reached.
            onSuccess {
                NUIStoreLog.dd("[purchase - success] response:$it")
                transaction.stampToken =
                    it.stampToken.takeIf(String::isNotEmpty) ?: throw NUIStoreErrors.serverResponseInvalidError()
            }

            // Null when the call succeeded, so this branch runs only for a failed purchase.
            exceptionOrNull()?.let {
                it as NXPError
                NUIStoreLog.e(
                    category = Store.BILLING,
                    "[purchase - fail]",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to it.toJsonString().toString())
                )
                // The log treats these five codes as an invalid receipt, so the vendor purchase is
                // consumed with vendorToken; any other code skips this.
                when (it.errorCode) {
                    NXPStampErrorCodeConstants.AlreadyConsumedReceipt.rawValue,
                    NXPStampErrorCodeConstants.PurchaseCanceled.rawValue,
                    NXPStampErrorCodeConstants.InvalidTransactionFlow.rawValue,
                    NXPStampErrorCodeConstants.ExceedLimitPurchase.rawValue,
                    NXPStampErrorCodeConstants.RefundCompleted.rawValue -> {
                        NUIStoreLog.e(
                            category = Store.BILLING,
                            message = "Receipt is invalid. force consume.",
                            mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString())
                        )
                        handleForceConsume(transaction.vendorToken)
                    }

                    else -> Unit
                }
                // Reached for every error code, including the force-consumed ones, so the caller
                // always sees the failure as a stamp error.
                throw NUIStoreErrors.stampError(it)
            }
        }
    }
}

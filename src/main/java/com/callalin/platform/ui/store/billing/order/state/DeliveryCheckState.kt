/*
 * Checks whether the purchase with the transaction's stamp id has been delivered by running a
 * delivery tracker and recording the status it returns on the transaction. process throws on every
 * outcome except a finished delivery, and status always reports Finished. A forceError given at
 * construction is thrown before any check runs.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.delivery.NUIBillingDeliveryTracker
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * 지급 확인 상태
 * 트랜잭션 지급을 확인합니다.
 *
 * @property transaction 트랜잭션
 */
internal class DeliveryCheckState(
    override val transaction: NUIStoreMutableTransaction,
    val forceError: NUIStoreError? = null
) : NUIOrderState {

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to check delivery status at stamp.")

        if (forceError != null) {
            throw forceError
        }

        val stampId = transaction.stampId
        // Without a stamp id there is nothing to track, so the transaction is logged and a
        // parameter error is thrown before the tracker is created.
        if (stampId.isEmpty()) {
            val errorMessage = "Parameter is invalid. stampId:$stampId"
            NUIStoreLog.e(Store.BILLING, "[delivery check - failed] $errorMessage", mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString()))

            throw NUIStoreErrors.billingParameterInvalidError(errorMessage)
        }

        val (stampStatus, error) = NUIBillingDeliveryTracker(stampId).start()
        // deliveryStatus is written before the status is judged, so a refunded or failed result
        // stays recorded on the transaction even when process throws below.
        transaction.deliveryStatus = stampStatus

        when (stampStatus) {
            NXPStampStatus.Finished -> {
                NUIStoreLog.dd("finished transaction.")
            }
            // A refund counts as a failure and ends with a generic unknown error; any error the
            // tracker returned is not used here.
            NXPStampStatus.Refund -> {
                NUIStoreLog.dd("refunded transaction.")

                throw NUIStoreErrors.unknownError("Refunded transaction. stampStatus:$stampStatus")
            }
            else -> {
                NUIStoreLog.dd("failed transaction.")

                // The tracker's own error takes priority, and the generic error that names the
                // status is only the fallback when the tracker gave none.
                if (error != null) {
                    throw error
                }

                throw NUIStoreErrors.unknownError("Unable to check error. stampStatus:$stampStatus")
            }
        }
    }

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.Finished
}

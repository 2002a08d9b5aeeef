/*
 * Final state for a failed transaction: it makes sure the transaction carries an error, logs that
 * error, and reports Failed as its status. It never throws, so it can close out a failed run.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIVendorErrorCodeConstants
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * 실패 상태
 * 트랜잭션 처리 실패을 처리합니다. (예. User Cancel 등)
 *
 * @property transaction 트랜잭션
 */
internal class FailState(
    override val transaction: NUIStoreMutableTransaction
) : NUIOrderState {

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Failure during processing.")

        // A transaction can reach this state without an error; setting one here means
        // transaction.error is never null once process has run.
        if (transaction.error == null) {
            NUIStoreLog.dd("[Billing] in FailState, unknown issue.")

            transaction.error = NUIStoreErrors.billingInvalidFailStateError()
        }

        transaction.error?.let {
            // A user cancellation is an expected outcome, so process returns without logging it as
            // an error.
            if (it.code == NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue) {
                return
            }

            val error = "Failure during processing. code:${it.code}, message:${it.errorDescription}"
            NUIStoreLog.e(Store.BILLING, error, mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString()))
        }
    }
    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.Failed
}

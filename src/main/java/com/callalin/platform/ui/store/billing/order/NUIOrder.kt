/*
 * Runs one purchase or restore order as an ordered sequence of steps on a shared mutable
 * transaction, passing each step to a handler chosen by request type. A vendor check runs first
 * only for freshly initialized transactions. Any throw stops the remaining steps and sends the
 * transaction to the fail step instead.
 */
package com.callalin.platform.ui.store.billing.order

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.process.NUIOrderStateHandler
import com.callalin.platform.ui.store.billing.order.process.NUIOrderStateHandlerFactory
import com.callalin.platform.ui.store.billing.order.state.FailState
import com.callalin.platform.ui.store.billing.order.state.VendorCheckState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * 구매, 복원 과정의 단계들을 순서대로 수행하고, 실패 시 실패 단계를 처리함.
 */
internal class NUIOrder(
    private val transaction: NUIStoreMutableTransaction,
    requestAPIType: RequestAPIType,
) {
    //region Public

    ///Stamp 결제 요청 api 분류
    enum class RequestAPIType(val rawValue: String) {
        Purchase("purchase"),
        Restore("restore"),
        StampRestore("stamp_restore"),
    }

    private val stateHandler: NUIOrderStateHandler = NUIOrderStateHandlerFactory.create(transaction, requestAPIType.rawValue)

    suspend fun process(stateList: () -> List<NUIOrderState>) {
        try {
            if (transaction.status == NUIStoreTransactionStatus.Initialized) {
                stateHandler.process(VendorCheckState(transaction))
            }

            // The list is built only now, after the optional vendor check, so a builder that reads
            // the transaction's status sees whatever that check left.
            val processList = stateList()
            // An empty list counts as an error, so it still ends in the fail step.
            if (processList.isEmpty()) {
                throw NUIStoreErrors.billingUnknownOrderStateError()
            }

            processList.forEach { stateHandler.process(it) }
        } catch (t: Throwable) {
            // Only store errors are recorded on the transaction; other throwables are just logged,
            // and the transaction's error field is left unchanged before the fail step runs.
            if (t is NUIStoreError) {
                transaction.error = t
            } else {
                NUIStoreLog.e(Store.BILLING, "error is not store error. error:$t")
            }
            stateHandler.processFail(FailState(transaction))
        }

        NUIStoreLog.dd("order completed.")
    }

    //endregion
}

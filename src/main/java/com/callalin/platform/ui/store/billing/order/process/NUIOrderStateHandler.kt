/*
 * Applies order states to one shared transaction and logs each finished step with the
 * transaction's string form. requestAPIType is used in this class only to label those log lines.
 */
package com.callalin.platform.ui.store.billing.order.process

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.FailState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction

/**
 * Runs one order state, then moves the transaction to that state's status. A state that throws
 * leaves the status as it was, and the error goes on to the order.
 */
internal class NUIOrderStateHandler(
    private val transaction: NUIStoreMutableTransaction,
    private val requestAPIType: String,
) {
    suspend fun process(state: NUIOrderState) {
        NUIStoreLog.dd("[$requestAPIType] process state:${state.stateName}")
        state.process()
        transaction.status = state.status
        NUIStoreLog.i(
            Store.BILLING,
            "[$requestAPIType] ${state.stateName} done.",
            mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString())
        )
    }

    suspend fun processFail(state: FailState) {
        // A FailState goes through the same steps as any other state, so once it has run, the
        // transaction carries the FailState's status.
        process(state)
    }
}

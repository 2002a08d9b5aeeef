/*
 * Contract for one step of an order's state flow, which runs its work in process against the
 * shared transaction.
 */
package com.callalin.platform.ui.store.billing.order.state.interfaces

import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal interface NUIOrderState {
    val transaction: NUIStoreMutableTransaction
    val status: NUIStoreTransactionStatus
    suspend fun process()
    /**
     * Defaults to the runtime class's simple name.
     */
    val stateName: String
        get() = this::class.java.simpleName
}

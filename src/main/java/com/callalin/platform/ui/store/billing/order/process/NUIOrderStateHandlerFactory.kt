/*
 * Builds a separate NUIOrderStateHandler on each call; the handlers share no state.
 */
package com.callalin.platform.ui.store.billing.order.process

import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction

internal object NUIOrderStateHandlerFactory {
    fun create(transaction: NUIStoreMutableTransaction, requestAPIType: String): NUIOrderStateHandler =
        NUIOrderStateHandler(transaction, requestAPIType)
}

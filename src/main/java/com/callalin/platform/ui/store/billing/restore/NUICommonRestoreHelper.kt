/*
 * Restores transactions in order: each is taken from the front of the caller's list and run fully
 * through the restore states before the next one begins.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.platform.ui.store.billing.order.NUIOrder
import com.callalin.platform.ui.store.billing.order.NUIOrderStateFactory
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction

internal class NUICommonRestoreHelper {
    internal suspend fun resolveTransactions(mutableTransactions: MutableList<NUIStoreMutableTransaction>) {
        if (mutableTransactions.isEmpty()) return

        // Removes the item from the caller's list, so the list is empty once this returns.
        val transaction = mutableTransactions.removeAt(0)
        NUIOrder(
            transaction,
            NUIOrder.RequestAPIType.Restore
        ).process {
            NUIOrderStateFactory.getRestoreList(
                transaction
            )
        }
        // Recursion depth grows by one for each transaction in the list.
        resolveTransactions(mutableTransactions)
    }
}

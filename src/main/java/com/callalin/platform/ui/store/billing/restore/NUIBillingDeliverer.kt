/*
 * Delivers restored stamp transactions one at a time, running each through the delivery states,
 * until one ends in neither Refund nor Finished. From that point, every transaction still waiting
 * is also run through delivery but with a force-stop error built from the stopped transaction's
 * error. The returned list holds finished transactions, the one that stopped, and those
 * force-stopped, while refunded ones are dropped.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.billing.order.NUIOrder
import com.callalin.platform.ui.store.billing.order.NUIOrderStateFactory
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import java.util.LinkedList

/**
 * The caller's queue is drained by pop, so it is empty or fully handed over when run returns.
 */
internal class NUIBillingDeliverer(private val untreatedTransactions: LinkedList<NUIStoreMutableTransaction>) {
    /**
     * Collects the results across the recursive calls of run, so one instance serves one pass.
     */
    private val resultTransactions = mutableListOf<NUIStoreMutableTransaction>()
    suspend fun start() = run()
    /**
     * Recurses once per transaction that is Refund or Finished. Example: A Finished, B Refund, C
     * stalled, D waiting gives [A, C, D], with D force-stopped.
     */
    suspend fun run(): MutableList<NUIStoreMutableTransaction> {
        if (untreatedTransactions.isEmpty()) return resultTransactions

        val transaction = untreatedTransactions.pop()
        NUIOrder(transaction, NUIOrder.RequestAPIType.StampRestore).process {
            NUIOrderStateFactory.getDeliveryList(transaction)
        }

        // The delivery status is read after process has finished, so it reflects the last state
        // that ran.
        when (transaction.deliveryStatus) {
            NXPStampStatus.Refund -> {
                // Refunded transactions are left out of the result.
                return run()
            }

            NXPStampStatus.Finished -> {
                resultTransactions.add(transaction)
                return run()
            }

            else -> {
                // The stopped transaction is kept in the result with its own error, and that error
                // is passed into every force-stop below.
                resultTransactions.add(transaction)
                // Delivery stopped: run the remaining transactions with a force-stop error
                untreatedTransactions.forEach {
                    NUIOrder(it, NUIOrder.RequestAPIType.StampRestore).process {
                        NUIOrderStateFactory.getDeliveryList(
                            it,
                            NUIStoreErrors.innerCheckDeliveryForceStopError(
                                "Tracker deactivated. please try again later.",
                                transaction.error
                            )
                        )
                    }
                }
            }
        }

        // Only the stop branch reaches here, and this adds the force-stopped transactions after
        // the one that stopped.
        resultTransactions.addAll(untreatedTransactions)

        return resultTransactions
    }
}

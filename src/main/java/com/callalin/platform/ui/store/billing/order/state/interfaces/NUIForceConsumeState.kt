/*
 * Lets an order state consume a purchase token at the vendor store, where success and failure are
 * both only logged.
 */
package com.callalin.platform.ui.store.billing.order.state.interfaces

import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

internal interface NUIForceConsumeState {
    suspend fun handleForceConsume(consumeToken: String){
        // Consumes by token; the caller gets no result back to act on.
        NUIVendorHolder.get.vendor.consumePurchase(consumeToken)
            .onSuccess {
                NUIStoreLog.dd("[Billing] Success to consume at store")
            }.onFailure {
                NUIStoreLog.dd("[Billing] Failed to consume at store, error:${it}")
            }
    }
}

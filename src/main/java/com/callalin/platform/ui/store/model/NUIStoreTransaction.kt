/*
 * Carries a transaction's status plus products, billing plan, stamp id and token, payload and
 * error; only status is required.
 */
package com.callalin.platform.ui.store.model

import com.callalin.platform.ui.store.NUIStoreError

data class NUIStoreTransaction(
    val status: NUIStoreTransactionStatus,
    val products: List<NUIPaymentProduct> = listOf(),
    val type: NUIBillingPlan = NUIBillingPlan.Purchase,
    val stampId: String = "",
    val stampToken: String = "",
    val servicePayload: String = "{}",
    val error: NUIStoreError? = null
)

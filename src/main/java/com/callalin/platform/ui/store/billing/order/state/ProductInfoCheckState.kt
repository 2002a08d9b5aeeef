/*
 * Asks the stamp server about the transaction's first payment product and copies the availability
 * answer onto that product object inside the transaction. Only the ticket, market type and product
 * id are sent with the request. A server failure is logged and rethrown as a stamp error, and
 * status reports ProductInfoChecked.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * 상품 확인 상태
 * 결제 상품 재고를 확인합니다.
 *
 * @property transaction 트랜잭션
 */
internal class ProductInfoCheckState(
    override val transaction: NUIStoreMutableTransaction
) : NUIOrderState {


    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to check product at stamp.")

        // As in IssueState, an empty product list fails before any request is sent.
        val product = (transaction.paymentProducts.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError("in ProductInfoCheckState, transaction.paymentProducts is empty."))
        val response = NXPStampApiService().product(
            NXPStampApi.Sdk(
                NXPStampApi.SdkApi.Product(
                    NUIStore.ticket,
                    NUIStore.marketType,
                    product.productId
                )
            )
        )

        response
            .onSuccess {
                NUIStoreLog.dd("[product info - success] response:$it")

                // These values are written onto the product object held in the transaction's list,
                // so later reads of transaction.paymentProducts see them. This state only records
                // the quantity and restriction values and does not act on them.
                product.availableQuantity = it.availableQuantity
                product.multiQuantityEnabled = it.multiQuantityEnabled
                product.restricted = it.restricted
            }
            .onFailure {
                // The cast lets the error's JSON form be logged before it is wrapped as a stamp
                // error.
                val error = it as NXPError
                NUIStoreLog.e(Store.BILLING, "[product info - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to error.toJsonString().toString()))

                throw NUIStoreErrors.stampError(error)
            }
    }

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.ProductInfoChecked
}

/*
 * Extends the V1 request with a list of products and their quantities; only the product list sent
 * to the store changes.
 */
package kr.co.callalin.npaccount.billing

import com.callalin.platform.ui.store.model.NUIPaymentProduct

/**
 * 결제 요청 정보(결제 V2): 여러 상품과 각 수량을 담습니다. 나머지는 NXPPaymentInfo 와 같습니다.
 */
class NXPPaymentInfoV2 : NXPPaymentInfo() {
    var products: List<NXPPaymentProduct> = emptyList()

    /**
     * For example, products [(a, 2), (b, 1)] become two entries with those quantities. The
     * inherited productId is ignored, and an empty list sends no products.
     */
    override fun paymentProducts(): List<NUIPaymentProduct> =
        products.map { NUIPaymentProduct(productId = it.productId, quantity = it.quantity) }
}

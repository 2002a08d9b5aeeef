/*
 * A product id with a quantity that defaults to 1.
 */
package kr.co.callalin.npaccount.billing

import com.callalin.core.requestpostman.result.NXClassInfo

/**
 * 결제한 상품과 그 수량
 */
class NXPPaymentProduct : NXClassInfo() {
    var productId: String = ""
    var quantity: Int = 1
}

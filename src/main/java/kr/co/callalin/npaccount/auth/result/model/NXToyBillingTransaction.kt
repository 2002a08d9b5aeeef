/*
 * Mutable record of one payment: its state, kind, products with quantities, stamp id and token,
 * service payload and an error block. The defaults describe a fresh in-app transaction in
 * Initialized with no products and empty strings.
 */
package kr.co.callalin.npaccount.auth.result.model

import com.callalin.core.requestpostman.result.NXClassInfo
import kr.co.callalin.npaccount.billing.NXPPaymentProduct

/**
 * 결제 한 건: 상태, 상품, 스탬프와 서비스 페이로드, 결제가 실패했으면 그 오류
 */
class NXToyBillingTransaction : NXClassInfo() {
    var state: State = State.Initialized
    var type: Type = Type.Inapp
    var products: List<NXPPaymentProduct> = emptyList()
    var stampId: String = ""
    var stampToken: String = ""
    var servicePayload: String = ""
    /**
     * The error holder itself never changes, but its code and texts can be set and start at 0 and
     * null.
     */
    val error: Error = Error()

    class Error : NXClassInfo() {
        var code: Int = 0
        var message: String? = null
        var description: String? = null
    }

    enum class Type {
        Inapp,
        Subscription,
    }

    /**
     * 결제 진행 단계. value 는 스토어가 알려 주는 상태 값과 같습니다.
     */
    enum class State(val value: Int) {
        Initialized(0),
        RecoverInitialized(1),
        VendorChecked(5),
        ProductInfoChecked(8),
        QuantityChecked(9),
        Issued(10),
        UuidRecovered(11),
        VendorPurchased(15),
        Purchased(20),
        PaymentCompleted(35),
        Finished(50),
        Failed(99);

        companion object {
            /**
             * 알 수 없는 값은 Failed 로 봅니다.
             */
            @JvmStatic
            fun getStateFromValue(value: Int): State = entries.firstOrNull { it.value == value } ?: Failed
        }
    }
}

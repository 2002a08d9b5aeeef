/*
 * Store product details. Every string defaults to empty and every number to 0, so unset fields
 * read as empty rather than null; the two subscription fields stay null when absent.
 */
package kr.co.callalin.npaccount.auth.result.model

import com.callalin.core.requestpostman.result.NXClassInfo

/**
 * 스토어 상품 정보. type 은 "inapp", "subscription", "unknown" 중 하나이고 valid 는 1 (유효) 또는 0 입니다.
 */
class NXToyBillingProduct : NXClassInfo() {
    var type: String = ""
    var valid: Int = 0
    var productId: String = ""
    var localizedTitle: String = ""
    var localizedDescription: String = ""
    var localizedPrice: String = ""
    /**
     * For example, 1990000 micros is 1.99 in priceCurrencyCode.
     */
    var priceAmountMicros: Long = 0
    var priceCurrencyCode: String = ""
    var subscriptionPeriod: NXToyBillingPeriod? = null
    var subscriptionIntroductory: NXToyBillingSubscriptionIntroductory? = null
}

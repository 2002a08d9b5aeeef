/*
 * Holds up to three introductory discounts, one for each payment mode. A product may set any mix
 * of them, and each defaults to null.
 */
package kr.co.callalin.npaccount.auth.result.model

import com.callalin.core.requestpostman.result.NXClassInfo

/**
 * 구독 상품의 첫 구매 혜택. 결제 방식마다 하나씩, 없는 방식은 null 입니다.
 */
class NXToyBillingSubscriptionIntroductory : NXClassInfo() {
    var payAsYouGo: NXToyBillingDiscount? = null
    var payUpFront: NXToyBillingDiscount? = null
    var freeTrial: NXToyBillingDiscount? = null
}

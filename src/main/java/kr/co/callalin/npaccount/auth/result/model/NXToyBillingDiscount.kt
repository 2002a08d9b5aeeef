package kr.co.callalin.npaccount.auth.result.model

import com.callalin.core.requestpostman.result.NXClassInfo

/**
 * 구독 첫 구매 혜택 한 가지: 기간, 반복 횟수, 가격 (무료 체험은 가격이 없습니다)
 */
class NXToyBillingDiscount(
    val period: NXToyBillingPeriod,
    val cycles: Int,
    val price: NXToyBillingPrice?,
) : NXClassInfo()

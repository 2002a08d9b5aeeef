package kr.co.callalin.npaccount.auth.result.model

import com.callalin.core.requestpostman.result.NXClassInfo

/**
 * 스토어가 알려 준 가격: 표시용 가격, 백만분의 일 단위 금액, 통화 코드
 */
class NXToyBillingPrice(
    val localizedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
) : NXClassInfo()

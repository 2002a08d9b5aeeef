package kr.co.callalin.npaccount.auth.result.model

import com.callalin.core.requestpostman.result.NXClassInfo

/**
 * 구독 기간: period 개의 unit (DAY, WEEK, MONTH, YEAR 등 단위의 이름)
 */
class NXToyBillingPeriod(
    val period: Int,
    val unit: String,
) : NXClassInfo()

/*
 * Wraps a Play Billing subscription ProductDetails and exposes its price, billing period and
 * introductory offers through the vendor product interfaces. The init block reads only the first
 * subscription offer. The last pricing phase of that offer becomes the basic phase, which the
 * price and period getters read, and each earlier phase becomes an introductory offer keyed by
 * payment mode. parsePeriod turns ISO 8601 period strings into NUIStorePeriod values. When the
 * offers or phases are empty, both stored values stay null and the getters fall back to "", 0 or
 * null.
 */
package com.callalin.platform.ui.store.vendor.google

import com.android.billingclient.api.ProductDetails
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIPaymentMode
import com.callalin.platform.ui.store.model.NUIPeriodUnit
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIStorePeriod
import com.callalin.platform.ui.store.model.NUIStorePrice
import com.callalin.platform.ui.store.model.NUIStoreSubscriptionOffer
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscriptionProduct
import java.util.Calendar
import java.util.LinkedList

/**
 *
 * Google 스토어 자동 갱신 상품을 의미하는 클래스
 */
data class NUIGoogleStoreSubscriptionProduct(val original: ProductDetails) : NUIVendorProduct,
    NUIVendorSubscriptionProduct {

    /**
     * A null offer list from the library is treated as empty, so init logs an error instead of
     * failing.
     */
    private val subscriptionOfferDetails = original.subscriptionOfferDetails ?: emptyList()

    /**
     * 기본 가격
     */
    private var basicPricingPhase: ProductDetails.PricingPhase? = null

    /**
     * 소개정보 (트라이얼 포함)
     */
    private var introductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>? = null

    override val id: String = original.productId
    /**
     * This is true even when no pricing phase was found.
     */
    override val valid = true

    override val type = NUIProductType.AutoRenewable

    override val localizedTitle: String = original.name

    override val localizedDescription: String = original.description

    override val localizedPrice: String
        get() = basicPricingPhase?.formattedPrice ?: ""

    override val priceAmountMicros: Long
        get() = basicPricingPhase?.priceAmountMicros ?: 0L

    override val priceCurrencyCode: String
        get() = basicPricingPhase?.priceCurrencyCode ?: ""

    override val subscriptionPeriod: NUIStorePeriod?
        get() {
            // The period is null when no basic phase exists, for example when the offer list was
            // empty.
            val period = basicPricingPhase?.billingPeriod

            if (period.isNullOrEmpty()) {
                return null
            }

            return parsePeriod(period)
        }

    override val subscriptionIntroductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>?
        get() = introductory

    init {
        if (subscriptionOfferDetails.isEmpty()) {
            NUIStoreLog.e(Store.VENDOR, "getSubscriptionOfferDetails() is empty")

            basicPricingPhase = null
            introductory = null
        } else {
            // Only the first entry of subscriptionOfferDetails is used, and any other offers are
            // ignored.
            val pricingPhases: List<ProductDetails.PricingPhase> = subscriptionOfferDetails[0].pricingPhases.pricingPhaseList

            if (pricingPhases.isEmpty()) {
                NUIStoreLog.e(Store.VENDOR, "SubscriptionOfferDetails.getPricingPhases() is empty.")

                basicPricingPhase = null
                introductory = null
            } else {
                // The last phase is taken as the recurring price. For example, phases [free P1W,
                // 4990000 micros P1M] give the P1M phase as basic and leave one introductory
                // phase.
                val basicIdx = pricingPhases.size - 1
                basicPricingPhase = pricingPhases[basicIdx]

                // The phases are copied so that removing the basic phase leaves the library's list
                // untouched.
                val offerList = LinkedList(pricingPhases)
                offerList.removeAt(basicIdx)

                introductory = if (offerList.isEmpty()) {
                    null
                } else {
                    // associate keeps the later phase when two phases map to the same mode, so the
                    // map holds at most three entries.
                    offerList.associate { getModeFromSubscriptionOffer(it) to parseSubscriptionOffer(it) }
                }
            }
        }
    }

    /**
     * 결제 방식을 반환
     *
     * @return 결제 방식
     */
    private fun getModeFromSubscriptionOffer(pricingPhase: ProductDetails.PricingPhase): NUIPaymentMode {
        val price = pricingPhase.priceAmountMicros
        val cycleCount = pricingPhase.billingCycleCount

        // A zero price always means FreeTrial, whatever the cycle count. Otherwise one cycle means
        // PayUpFront, and for example 3 cycles of 990000 micros means PayAsYouGo.
        return if (price == 0L) {
            NUIPaymentMode.FreeTrial
        } else if (cycleCount == 1) {
            NUIPaymentMode.PayUpFront
        } else {
            NUIPaymentMode.PayAsYouGo
        }
    }

    /**
     * 구독 기간을 반환
     *
     * @param period 기간 문자열 (예: "P1M")
     * @return 구독 기간
     */
    private fun parsePeriod(period: String): NUIStorePeriod {
        var pl = period
        // For example, "P1DT12H" becomes "P1D". "PT12H" becomes "P", which gives two empty lists
        // and reaches the calendar branch as 0 days.
        if (pl.contains("T")) {
            // 시간 부분("T" 이후)은 무시한다.
            pl = pl.substring(0, pl.indexOf("T"))
        }
        // Strings without the leading P are logged and give 0 days.
        if (!pl.startsWith("P")) {
            NUIStoreLog.e(Store.VENDOR, "failed to create billing period. period:$pl")

            return NUIStorePeriod(0, NUIPeriodUnit.Day)
        }

        // a. 첫 번째 시도 ex) "P2W"
        // 날짜단위는 1개만 올 수 있다고 가정한다.
        val date = Regex("[A-Z]").split(pl.substring(1)).filter { it.isNotEmpty() }
        val unit = Regex("[0-9]+").split(pl.substring(1)).filter { it.isNotEmpty() }

        if (date.size == 1 && unit.size == 1) {
            val number = Integer.parseInt(date[0])

            val periodUnit = NUIPeriodUnit.valueOfPrefix(unit[0])

            return NUIStorePeriod(number, periodUnit)
        }


        // b. 두 번째 시도 ex) "P1W2D"
        if (date.size == unit.size) {
            val start = Calendar.getInstance()
            val end = Calendar.getInstance()

            for (i in date.indices) {
                val d = Integer.parseInt(date[i])

                // Letters other than Y, M, W or D add nothing.
                when (unit[i]) {
                    "Y" -> end.add(Calendar.YEAR, d)
                    "M" -> end.add(Calendar.MONTH, d)
                    "W" -> end.add(Calendar.WEEK_OF_YEAR, d)
                    "D" -> end.add(Calendar.DAY_OF_YEAR, d)
                }
            }

            // Integer division drops any partial day.
            val m = end.timeInMillis - start.timeInMillis

            return NUIStorePeriod((m / 1000 / 60 / 60 / 24).toInt(), NUIPeriodUnit.Day)
        }

        // This is reached when the count of numbers differs from the count of unit letters.
        NUIStoreLog.e(Store.VENDOR, "failed to create billing period. period:$pl")

        return NUIStorePeriod(0, NUIPeriodUnit.Day)
    }

    /**
     * 가격 단계 정보를 SubScriptionOffer 정보로 파싱
     *
     * @param pricingPhase 구독 가격 단계 정보
     * @return 구독 상품정보
     */
    private fun parseSubscriptionOffer(pricingPhase: ProductDetails.PricingPhase): NUIStoreSubscriptionOffer {
        val price: String = pricingPhase.formattedPrice
        val amount: Long = pricingPhase.priceAmountMicros
        val currency: String = pricingPhase.priceCurrencyCode

        val period: String = pricingPhase.billingPeriod
        val cycle = pricingPhase.billingCycleCount

        // A free phase carries a null price, matching FreeTrial in getModeFromSubscriptionOffer.
        if (amount == 0L) {
            return NUIStoreSubscriptionOffer(parsePeriod(period), cycle, null)
        }

        return NUIStoreSubscriptionOffer(parsePeriod(period), cycle, NUIStorePrice(price, amount, currency))
    }
}

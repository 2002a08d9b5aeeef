package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.promotion.result.NXPToyDisplayPromotionResult

/**
 * 프로모션 노출 결과를 받는 리스너
 */
interface NXPPromotionDisplayListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPToyDisplayPromotionResult]
     */
    fun onResult(result: NXPToyDisplayPromotionResult)
}

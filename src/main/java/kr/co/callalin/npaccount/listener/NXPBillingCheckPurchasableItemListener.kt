package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult

/**
 * 상품 구매 가능 여부 확인 결과를 받는 리스너
 */
interface NXPBillingCheckPurchasableItemListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXToyBillingCheckPurchasableItemResult]
     */
    fun onResult(result: NXToyBillingCheckPurchasableItemResult)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NPInitCartResult

/**
 * 인앱 장바구니를 초기화하는 함수의 처리 결과를 받는 리스너
 */
interface NXPInitCartListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPInitCartResult]
     */
    fun onResult(result: NPInitCartResult)
}

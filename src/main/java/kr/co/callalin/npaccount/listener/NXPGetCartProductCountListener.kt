package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult

/**
 * 인앱 구입하기에 담긴 상품의 개수를 확인하는 함수의 처리 결과를 받는 리스너
 */
interface NXPGetCartProductCountListener {

    /**
     * 결과를 반환합니다.
     *
     * @param result [NPGetCartProductCountResult]
     */
    fun onResult(result: NPGetCartProductCountResult)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.security.ngsm.result.NPNgsResult

/**
 * NGSM과 관련한 함수의 처리 결과를 받는 리스너
 */
interface NPNgsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPNgsResult]
     */
    fun onResult(result: NPNgsResult)
}

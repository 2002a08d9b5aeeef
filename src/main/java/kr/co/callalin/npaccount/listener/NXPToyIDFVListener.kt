package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXPToyIDFVResult

/**
 * IDFV 조회 결과를 받는 리스너
 */
interface NXPToyIDFVListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPToyIDFVResult]
     */
    fun onResult(result: NXPToyIDFVResult)
}

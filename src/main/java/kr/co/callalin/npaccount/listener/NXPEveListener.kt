package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.eve.result.NXPEveResult

/**
 * Eve 화면의 결과를 받는 리스너
 */
interface NXPEveListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPEveResult]
     */
    fun onResult(result: NXPEveResult)
}

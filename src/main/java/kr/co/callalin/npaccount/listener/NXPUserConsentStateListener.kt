package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult

/**
 * Listener for the user consent state lookup, answered once through onResult.
 */
interface NXPUserConsentStateListener {
    /**
     * 이용 동의 상태 조회 결과를 반환합니다.
     *
     * @param result [kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult]
     */
    fun onResult(result: NXPUserConsentStateResult)
}

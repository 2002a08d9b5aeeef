package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXPGetVisibleEvePlacementsResult

/**
 * 노출 가능한 Eve 지면 조회 결과를 받는 리스너
 */
interface NXPGetVisibleEvePlacementsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPGetVisibleEvePlacementsResult]
     */
    fun onResult(result: NXPGetVisibleEvePlacementsResult)
}

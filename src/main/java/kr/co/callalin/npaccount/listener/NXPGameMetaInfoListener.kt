package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult

/**
 * 게임 메타 정보 조회 결과를 받는 리스너
 */
interface NXPGameMetaInfoListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPGameMetaInfoResult]
     */
    fun onResult(result: NXPGameMetaInfoResult)
}

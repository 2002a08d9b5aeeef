package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult

/**
 * 여러 NPSN 의 게임 메타 정보 조회 결과를 받는 리스너
 */
interface NXPGameMetaInfoListListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPGameMetaInfoListResult]
     */
    fun onResult(result: NXPGameMetaInfoListResult)
}

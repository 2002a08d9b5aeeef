package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.board.result.NXPCommunityAlarmInfoResult

/**
 * 커뮤니티 알림 정보 조회 결과를 받는 리스너
 */
interface NXPCommunityAlarmInfoListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPCommunityAlarmInfoResult]
     */
    fun onResult(result: NXPCommunityAlarmInfoResult)
}

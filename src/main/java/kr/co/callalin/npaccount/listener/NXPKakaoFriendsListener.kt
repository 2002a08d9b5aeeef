package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult

/**
 * 카카오톡 친구 목록 조회 결과를 받는 리스너
 */
interface NXPKakaoFriendsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPKakaoFriendsResult]
     */
    fun onResult(result: NXPKakaoFriendsResult)
}

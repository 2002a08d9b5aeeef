package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.sns.result.NXPKakaoUserInfoResult

/**
 * 카카오 사용자 정보 조회 결과를 받는 리스너
 */
interface NXPKakaoUserInfoListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPKakaoUserInfoResult]
     */
    fun onResult(result: NXPKakaoUserInfoResult)
}

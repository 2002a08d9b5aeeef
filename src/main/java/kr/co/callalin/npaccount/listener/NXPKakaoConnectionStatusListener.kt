package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionStatusResult

/**
 * 카카오 연결 상태 조회 결과를 받는 리스너
 */
interface NXPKakaoConnectionStatusListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPKakaoConnectionStatusResult]
     */
    fun onResult(result: NXPKakaoConnectionStatusResult)
}

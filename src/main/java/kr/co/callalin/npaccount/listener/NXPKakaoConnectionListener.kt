package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult

/**
 * 카카오 연결 결과를 받는 리스너
 */
interface NXPKakaoConnectionListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPKakaoConnectionResult]
     */
    fun onResult(result: NXPKakaoConnectionResult)
}

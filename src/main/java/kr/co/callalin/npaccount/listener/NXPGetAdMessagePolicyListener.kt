package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXPGetAdMessagePolicyResult

/**
 * 광고성 메시지 수신 정책 조회 결과를 받는 리스너
 */
interface NXPGetAdMessagePolicyListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPGetAdMessagePolicyResult]
     */
    fun onResult(result: NXPGetAdMessagePolicyResult)
}

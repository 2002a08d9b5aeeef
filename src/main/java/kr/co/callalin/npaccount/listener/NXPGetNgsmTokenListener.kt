package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult

/**
 * NGSM 토큰 조회 결과를 받는 리스너
 */
interface NXPGetNgsmTokenListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPGetNgsmTokenResult]
     */
    fun onResult(result: NXPGetNgsmTokenResult)
}

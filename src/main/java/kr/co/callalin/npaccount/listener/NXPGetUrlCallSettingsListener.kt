package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXPGetUrlCallSettingsResult

/**
 * URL 호출 설정 조회 결과를 받는 리스너
 */
interface NXPGetUrlCallSettingsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPGetUrlCallSettingsResult]
     */
    fun onResult(result: NXPGetUrlCallSettingsResult)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.sns.result.NXPKakaoMessageSettingsResult

/**
 * 카카오 메시지 수신 설정 결과를 받는 리스너
 */
interface NXPKakaoMessageSettingsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPKakaoMessageSettingsResult]
     */
    fun onResult(result: NXPKakaoMessageSettingsResult)
}

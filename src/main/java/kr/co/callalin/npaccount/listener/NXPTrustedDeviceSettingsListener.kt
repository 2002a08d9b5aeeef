package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceSettingsResult

/**
 * 신뢰 기기 설정 결과를 받는 리스너
 */
interface NXPTrustedDeviceSettingsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPTrustedDeviceSettingsResult]
     */
    fun onResult(result: NXPTrustedDeviceSettingsResult)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceStatusResult

/**
 * 신뢰 기기 상태 조회 결과를 받는 리스너
 */
interface NXPTrustedDeviceStatusListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPTrustedDeviceStatusResult]
     */
    fun onResult(result: NXPTrustedDeviceStatusResult)
}

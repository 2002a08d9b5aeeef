package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus

/**
 * 기기 알림 허용 상태를 받는 리스너
 */
interface NXPDeviceNotificationStatusListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPDeviceNotificationStatus]
     */
    fun onResult(result: NPDeviceNotificationStatus)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXPToyAccountSettingsResult

/**
 * 계정 설정 화면의 결과를 받는 리스너
 */
interface NXPAccountSettingsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPToyAccountSettingsResult]
     */
    fun onResult(result: NXPToyAccountSettingsResult)
}

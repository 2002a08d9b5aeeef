package kr.co.callalin.npaccount.listener

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 회원 탈퇴 결과를 받는 리스너
 */
interface NPSignOutListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXToyResult]
     */
    fun onResult(result: NXToyResult)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult

/**
 * SDK 초기화 결과를 받는 리스너
 */
interface NXPToyInitializeListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPToyInitialInfoResult]
     */
    fun onResult(result: NXPToyInitialInfoResult)
}

package kr.co.callalin.npaccount.listener

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 푸시 초기화(구 GCM) 결과를 받는 리스너
 */
interface NPGCMListener {
    /**
     * 결과를 반환합니다. 성공 시 errorCode 0.
     *
     * @param result [NXToyResult]
     */
    fun onResult(result: NXToyResult)
}

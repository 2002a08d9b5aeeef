package kr.co.callalin.npaccount.listener

import com.callalin.platform.stat.result.NPAnalyticsResult

/**
 * 로그 전송 결과를 받는 리스너
 */
interface NPAnalyticsListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPAnalyticsResult]
     */
    fun onResult(result: NPAnalyticsResult)
}

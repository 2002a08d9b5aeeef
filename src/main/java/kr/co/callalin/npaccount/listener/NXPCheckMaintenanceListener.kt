package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXPCheckMaintenanceResult

/**
 * 점검 상태 조회 결과를 받는 리스너
 */
interface NXPCheckMaintenanceListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPCheckMaintenanceResult]
     */
    fun onResult(result: NXPCheckMaintenanceResult)
}

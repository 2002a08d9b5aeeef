package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult

/**
 * 게스트 데이터 복구 결과를 받는 리스너
 */
interface NXPToyRestoreGuestDataListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXToyMigrationResult]
     */
    fun onResult(result: NXToyMigrationResult)
}

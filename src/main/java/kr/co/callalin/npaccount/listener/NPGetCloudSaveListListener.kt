package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.games.result.NPGetCloudSaveListResult

/**
 * 클라우드 세이브 리스트 조회 리스너
 */
interface NPGetCloudSaveListListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPGetCloudSaveListResult]
     */
    fun onResult(result: NPGetCloudSaveListResult)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.games.result.NPGetCloudSaveResult

/**
 * 클라우드 세이브 조회 리스너
 */
interface NPGetCloudSaveListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPGetCloudSaveResult]
     */
    fun onResult(result: NPGetCloudSaveResult)
}

package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.games.result.NPDeleteCloudSaveResult

/**
 * 클라우드 세이브 삭제 리스너
 */

interface NPDeleteCloudSaveListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPDeleteCloudSaveResult]
     */
    fun onResult(result: NPDeleteCloudSaveResult)
}

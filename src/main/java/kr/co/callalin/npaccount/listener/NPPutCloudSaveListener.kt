package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.games.result.NPPutCloudSaveResult

/**
 * 클라우드 세이브 등록 리스너
 */
interface NPPutCloudSaveListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NPPutCloudSaveResult]
     */
    fun onResult(result: NPPutCloudSaveResult)
}

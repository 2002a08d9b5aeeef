package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult

/**
 * 실시간 주입 이밴트를 처리하는 리스너
 */
interface NPInstantMessageListener {
    /**
     * Receives one result carrying an event name and a raw body.
     */
    fun onResult(result: NPInstantMessageResult)
}

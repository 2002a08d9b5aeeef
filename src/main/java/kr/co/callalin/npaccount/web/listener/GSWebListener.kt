package kr.co.callalin.npaccount.web.listener

import kr.co.callalin.npaccount.web.result.NXPToyWebResult

/**
 * 웹에서 리턴받은 코드를 다시 게임에 응답하기 위한 GS익스텐션 리스너
 */
interface GSWebListener {
    /**
     * The result may be null, so implementations must handle a missing result.
     */
    fun onResult(result: NXPToyWebResult?)
}

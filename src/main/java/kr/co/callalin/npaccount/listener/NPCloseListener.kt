package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult

/**
 * 화면이 닫힐 때 결과를 받는 리스너
 */
fun interface NPCloseListener {
    /**
     * 화면이 닫히면 호출됩니다.
     *
     * @param result [NXToyCloseResult]
     */
    fun onClose(result: NXToyCloseResult?)
}

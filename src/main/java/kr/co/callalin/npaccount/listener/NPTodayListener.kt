/*
 * Callbacks from the Today screen: onClick with a link's meta, and onClose with a close result
 * that may be null.
 */
package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult

/**
 * Today 화면의 클릭과 닫힘을 받는 리스너
 */
interface NPTodayListener {
    /**
     * Today 화면에서 링크를 누르면 그 meta 와 함께 호출됩니다.
     */
    fun onClick(meta: String?)

    fun onClose(result: NXToyCloseResult?)
}

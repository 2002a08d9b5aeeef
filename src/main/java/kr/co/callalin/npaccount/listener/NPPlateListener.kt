/*
 * One callback reports every plate action, and the result's requestTag tells which action
 * happened.
 */
package kr.co.callalin.npaccount.listener

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * Plate 에서 일어난 동작의 결과를 받는 리스너. requestTag 로 동작(버튼 클릭, 닫힘 등)을 구분합니다.
 */
interface NPPlateListener {
    fun onActionPerformedResult(result: NXToyResult)
}

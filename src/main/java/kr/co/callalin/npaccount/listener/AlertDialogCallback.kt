/*
 * Callback with one method for each button of a two-button alert dialog.
 */
package kr.co.callalin.npaccount.listener

/**
 * 확인 / 취소 버튼이 있는 알림 대화상자의 버튼 선택을 받는 콜백
 */
interface AlertDialogCallback {
    fun onClickPositiveButton()

    fun onClickNegativeButton()
}

package com.callalin.tfdc.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * 앱에서 사용하는 알림 다이얼로그입니다. 제목, 메시지와 확인/취소 버튼을 가집니다.
 * A button given a null listener only closes the dialog.
 */
class TCAlertDialog(context: Context) : AlertDialog(context) {

    fun setTitleText(@StringRes resId: Int) {
        setTitle(resId)
    }

    fun setMessageText(text: CharSequence?) {
        setMessage(text)
    }

    fun setPositiveButton(@StringRes resId: Int, listener: DialogInterface.OnClickListener?) {
        setButton(BUTTON_POSITIVE, context.getText(resId), listener)
    }

    fun setNegativeButton(@StringRes resId: Int, listener: DialogInterface.OnClickListener?) {
        setButton(BUTTON_NEGATIVE, context.getText(resId), listener)
    }
}

package com.callalin.tfdc.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.DialogLoadingBinding

/**
 * 화면 위에 뜨는 로딩 표시입니다. 뒤로 가기로는 닫히지 않습니다.
 */
class TCLoadingDialog(val activity: TCBaseActivity<*>) : NXBaseDialog<DialogLoadingBinding>(activity) {

    init {
        cancelOnBack = false
        setCancelable(false)
    }

    override fun createBinding(): DialogLoadingBinding = DialogLoadingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}

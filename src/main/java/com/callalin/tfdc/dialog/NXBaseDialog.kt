package com.callalin.tfdc.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import androidx.viewbinding.ViewBinding
import app.dialog.DialogBackCallback

/**
 * 앱 다이얼로그의 기본 클래스입니다. [createBinding] 으로 만든 바인딩을 화면으로 씁니다.
 */
abstract class NXBaseDialog<B : ViewBinding>(context: Context, themeResId: Int = 0) : android.app.Dialog(context, themeResId) {

    /**
     * Whether the back key closes the dialog.
     */
    @JvmField
    var cancelOnBack = true

    /**
     * Told of every back key, whether or not the dialog closes.
     */
    @JvmField
    var backListener: NXLoadingDialogBackListener? = null

    val binding: B by lazy { createBinding() }

    abstract fun createBinding(): B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, DialogBackCallback(this, 0)
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (cancelOnBack) dismiss()
        backListener?.onBackPressed()
    }
}

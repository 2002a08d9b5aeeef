package com.callalin.tfdc.activity.base

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.R
import com.callalin.tfdc.dialog.TCLoadingDialog

/**
 * 앱의 모든 Activity 의 기본 클래스입니다. [inflate] 로 만든 바인딩을 화면으로 씁니다.
 */
open class TCBaseActivity<B : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B) :
    AppCompatActivity() {

    companion object {
        /**
         * Before a sign-out: the screen's dialog closes and the loading shows until the SDK answers.
         */
        @JvmStatic
        fun prepareSignOut(activity: TCBaseActivity<*>) {
            activity.currentDialog?.dismiss()
            activity.currentDialog = null
            activity.showLoading()
        }
    }

    lateinit var binding: B

    /**
     * The dialog this screen shows, dismissed with the screen.
     */
    var currentDialog: Dialog? = null

    private val loadingDialog by lazy { TCLoadingDialog(this) }

    fun getViewBinding(): B = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater, null, false)
        setContentView(binding.root)
        onInitView(savedInstanceState)
    }

    /**
     * Called once the binding is the content view.
     */
    protected open fun onInitView(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        hideLoading()
        currentDialog?.dismiss()
        currentDialog = null
        super.onDestroy()
    }

    fun showLoading() {
        if (loadingDialog.isShowing || isFinishing) return
        loadingDialog.show()
    }

    fun hideLoading() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    /**
     * Shows [message] with a confirm button, and a cancel button if [hasCancel]; either runs its action after
     * closing the dialog.
     */
    fun showAlert(
        title: String? = null,
        message: String,
        hasCancel: Boolean = false,
        confirmText: String? = null,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        if (isFinishing) return
        currentDialog?.dismiss()
        currentDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(confirmText ?: getString(R.string.dialog_btn_confirm)) { _, _ -> onConfirm?.invoke() }
            .apply {
                if (hasCancel) setNegativeButton(R.string.actionCancel) { _, _ -> onCancel?.invoke() }
            }
            .show()
    }
}

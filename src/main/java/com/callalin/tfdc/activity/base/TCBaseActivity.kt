/*
 * Base activity that inflates a view binding, installs it as content, then calls onInitView for
 * the subclass. It owns the loading dialog and one tracked alert dialog, and dismisses both in
 * onDestroy. Activity results and window insets go through BaseActivityResultHandler instances
 * whose numeric type picks the case. Subclasses override the empty hooks to react.
 */
package com.callalin.tfdc.activity.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.callalin.platform.ui.auth.iiv.AuthResultCallback
import com.callalin.tfdc.R
import com.callalin.tfdc.dialog.TCLoadingDialog
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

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
            // showLoading does nothing when the loading dialog is already up or the screen is
            // finishing.
            activity.showLoading()
        }
    }

    /**
     * Assigned in onCreate before onInitView; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: B

    /**
     * The dialog this screen shows, dismissed with the screen.
     */
    var currentDialog: Dialog? = null

    /**
     * Created on first use, which may be the hideLoading call in onDestroy.
     */
    private val loadingDialog by lazy { TCLoadingDialog(this) }

    fun getViewBinding(): B = binding

    /**
     * The window's system bar and cutout insets, kept up to date by BaseActivityResultHandler(2).
     */
    var statusInsets = TCInsets(0, 0, 0, 0)
    var navigationInsets = TCInsets(0, 0, 0, 0)
    var cutoutInsets = TCInsets(0, 0, 0, 0)

    /**
     * Opens the system screen that allows exact alarms; onExactAlarmPermissionResult hears the outcome.
     */
    val exactAlarmPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultHandler(0))

    /**
     * Asks for runtime permissions; onPermissionsGranted or onPermissionsDenied hears the outcome.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), resultHandler(1))

    @Suppress("UNCHECKED_CAST")
    private fun <O> resultHandler(type: Int) = BaseActivityResultHandler(this, type) as ActivityResultCallback<O>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and left unattached, since setContentView attaches the root on
        // the next line.
        binding = inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // Type 2 of the same handler receives the window insets for the root view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, BaseActivityResultHandler(this, 2))
        // Runs last, so subclasses can already use binding and the launchers.
        onInitView(savedInstanceState)
    }

    /**
     * The window's insets changed.
     */
    open fun applyInsets(statusInsets: TCInsets, navigationInsets: TCInsets, cutoutInsets: TCInsets) {
    }

    open fun onExactAlarmPermissionResult(granted: Boolean) {
    }

    open fun onPermissionsGranted() {
    }

    open fun onPermissionsDenied(deniedPermissions: List<String>) {
    }

    /**
     * Called once the binding is the content view.
     */
    protected open fun onInitView(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super.onDestroy, while the window still exists, which
        // avoids leaked-window errors.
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

    fun showToast(message: String, isLong: Boolean = false) {
        Toast.makeText(this, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun showToast(resId: Int) = showToast(getString(resId))

    /**
     * Play's in-app update: where Play allows it, the immediate update flow starts (BaseActivityLambda(0) ->
     * AuthResultCallback(0)); otherwise, or when Play can't be asked, the store page opens.
     */
    fun startAppUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        // The same callback object is shared by the success path and both failure listeners.
        val callback = AuthResultCallback(this, appUpdateManager, 0)
        appUpdateManager.registerListener(InstallStateListener())
        // Cancellation is handled like a failure; both go through AuthFailureListener.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { BaseActivityLambda(callback, 0).invoke(it) }
            .addOnFailureListener(AuthFailureListener(callback))
            .addOnCanceledListener(AuthFailureListener(callback))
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
        // A finishing screen gets no new dialog, and its current dialog is left as it is.
        if (isFinishing) return
        // Only one alert is tracked at a time, so a new call closes the previous one first.
        currentDialog?.dismiss()
        // Not cancelable, so back presses and outside taps do nothing and only a button closes it.
        currentDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(confirmText ?: getString(R.string.dialog_btn_confirm)) { _, _ -> onConfirm?.invoke() }
            .apply {
                // The cancel button appears only when hasCancel is true; otherwise onCancel is
                // never used.
                if (hasCancel) setNegativeButton(R.string.actionCancel) { _, _ -> onCancel?.invoke() }
            }
            .show()
    }
}

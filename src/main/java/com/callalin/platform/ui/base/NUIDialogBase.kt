/*
 * Base dialog fragment that builds a dialog only on a fresh creation while its activity is alive.
 * Otherwise it turns off showsDialog, creates no view and dismisses itself in onActivityCreated.
 * Subclasses supply content through createView and later setup through activityCreated. Dismissal
 * goes through dismissDelegate when one is set, else through dismissAllowingStateLoss. Back
 * presses are ignored while a NUIProgress subclass is showing progress.
 */
package com.callalin.platform.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIDialogFragment
import com.callalin.platform.ui.interfaces.NUIProgress

abstract class NUIDialogBase : NUIDialogFragment() {
    var didDismiss = false
    /**
     * When set, dismiss() calls this instead of removing the fragment itself.
     */
    var dismissDelegate: NUIDialogDismissDelegate? = null
    /**
     * Assigned only on the path of onCreateDialog that builds a dialog; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    companion object {
        const val TAG = "NUIDialogBase"

        /**
         * get Toy Default Theme.
         *
         * @param activity activity
         * @return Toy Default dialog's theme id
         */
        @JvmStatic
        fun getToyDefaultTheme(activity: Activity): Int {
            var defaultTheme = R.style.ToyDialogTheme

            // 1024 is the value of FLAG_FULLSCREEN, so this is true when the host window is
            // fullscreen, and the dialog then uses the fullscreen theme.
            if (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 1024) {
                defaultTheme = R.style.ToyDialogThemeFullScreen
            }
            return defaultTheme
        }
    }

    interface NUIDialogDismissDelegate {
        fun dismiss()
    }
    fun isNotRunningActivity(): Boolean {
        val activity = activity ?: return true
        return activity.isFinishing || activity.isDestroyed
    }

    fun isRunningActivity(): Boolean {
        return !isNotRunningActivity()
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View?

    open fun activityCreated() {}

    override fun dismiss() {
        if (dismissDelegate != null) {
            dismissDelegate!!.dismiss()
        } else {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        ToyLog.dd("onCreateDialog(). saved Instance State : $savedInstanceState, child class : $this")
        // On restore or with a finishing or destroyed activity, returning null with showsDialog
        // false stops a stale dialog from appearing. The later lifecycle methods check dialog for
        // null and clean up.
        return if (savedInstanceState == null && isRunningActivity()) {
            this.applicationContext = activity!!.applicationContext
            val dialog = super.onCreateDialog(savedInstanceState)

            // Enable hardware acceleration for the dialog window
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            dialog
        }
        else {
            showsDialog = false
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ToyLog.d("onCreateView(). saved Instance State : $savedInstanceState, child class : $this")
        // With no dialog, no content view is created.
        return if (dialog == null) { null } else createView(inflater, container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Removes a fragment that onCreateDialog left without a dialog.
        if (dialog == null) {
            dismiss()
        }
        else {
            activityCreated()
        }
    }

    override fun onStart() {
        super.onStart()

        val dialog = this.dialog ?: return

        // Stretches the window to full screen on every start.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        // Covers an activity that started finishing after the dialog was created.
        if (isNotRunningActivity()) {
            dialog.dismiss()
        }
    }

    override fun onBackPressed() {
        // Back is swallowed while progress is showing, so a loading dialog cannot be closed this
        // way.
        if (this is NUIProgress && this.isShowingProgress()) {
            return
        }
        super.onBackPressed()
    }
}

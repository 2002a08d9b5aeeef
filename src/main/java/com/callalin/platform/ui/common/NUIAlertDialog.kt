/*
 * Builds a modal AlertDialog whose whole content is an inflated NUIAlertViewBase, with the layout
 * picked by two flags: light UI and auto-sizing button text. Title, message and button-text calls
 * go straight to that view. Button click listeners are kept on the dialog and wrapped, so each
 * press runs the stored listener and then dismisses. Cancel and dismiss listeners are also kept in
 * fields and hooked to the base Dialog in onCreate, because the overridden setters only store
 * them. The view is attached in onCreate, so the text setters can be called before show().
 */
package com.callalin.platform.ui.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIAlertViewBase

open class NUIAlertDialog @JvmOverloads constructor(
    context: Context,
    themeStyle: Int = R.style.ToyDialogTheme,
    enabledAutoSizeButtonText: Boolean = false,
    private val forceLightUI: Boolean = false
) : AlertDialog(context, themeStyle) {

    constructor(activity: Activity, isEnabledAutoSizeButtonText: Boolean) : this(
        activity,
        R.style.ToyDialogTheme,
        isEnabledAutoSizeButtonText,
        false
    )

    constructor(activity: Activity, isEnabledAutoSizeButtonText: Boolean, forceLightUI: Boolean) : this(
        activity,
        R.style.ToyDialogTheme,
        isEnabledAutoSizeButtonText,
        forceLightUI
    )

    var alertView: NUIAlertViewBase?
    private val dialogGravity = Gravity.CENTER

    var cancelListener: DialogInterface.OnCancelListener? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    var negativeBtnClickListener: View.OnClickListener? = null
    var positiveBtnClickListener: View.OnClickListener? = null

    /**
     * This runs after the field initializers above, so dialogGravity is already set when
     * createAlertView reads it. Because it runs during construction, an override of
     * createAlertView must not rely on fields of a subclass.
     */
    init {
        alertView = createAlertView(context, enabledAutoSizeButtonText)
    }

    open fun createAlertView(context: Context, enabledAutoSizeButtonText: Boolean): NUIAlertViewBase {
        window?.setGravity(dialogGravity)

        val inflater = LayoutInflater.from(context)
        // The layout root must be an NUIAlertViewBase or the cast throws. With a null parent, the
        // root's own layout_ attributes are not applied.
        val alertView: NUIAlertViewBase = inflater.inflate(
            when {
                forceLightUI && enabledAutoSizeButtonText -> R.layout.nui_alert_dialog_with_auto_sizeable_button_light
                forceLightUI -> R.layout.nui_alert_dialog_light
                enabledAutoSizeButtonText -> R.layout.nui_alert_dialog_with_auto_sizeable_button
                else -> R.layout.nui_alert_dialog
            }, null, false
        ) as NUIAlertViewBase

        alertView.apply {
            // The field is read at click time, so a listener set after construction still takes
            // effect. The dialog is dismissed even when no listener is set.
            setPositiveButtonClickListener(View.OnClickListener { view ->
                this@NUIAlertDialog.positiveBtnClickListener?.onClick(view)
                this@NUIAlertDialog.dismiss()
            })
            setNegativeButtonClickListener(View.OnClickListener { view ->
                this@NUIAlertDialog.negativeBtnClickListener?.onClick(view)
                this@NUIAlertDialog.dismiss()
            })
        }
        return alertView
    }

    /**
     * 소프트웨어 네비게이션바 숨기기
     */
    fun hideSoftNavigation() {
        val id = Resources.getSystem().getIdentifier("config_showNavigationBar", "bool", "android")
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        val hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)
        // When this returns early, the window flags are left unchanged.
        if (id < 0 && (!hasBackKey || !hasHomeKey)) {
            return
        }
        // The same constant is passed as both value and mask, so only FLAG_NOT_FOCUSABLE is set
        // and all other window flags keep their values.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Whatever alertView holds at this moment becomes the content. If it is null, no content
        // view is set.
        alertView?.let {
            setContentView(it)
        }

        // super is called because the overrides below only store the listener. The lambdas read
        // the fields on each event, so listeners set later are still used.
        super.setOnCancelListener { dialog -> cancelListener?.onCancel(dialog) }
        super.setOnDismissListener { dialog -> dismissListener?.onDismiss(dialog) }
        // Touching outside does not cancel the dialog, but back still cancels it while the dialog
        // is cancelable.
        setCanceledOnTouchOutside(false)
    }

    /**
     * This only records the listener; the onCreate wiring delivers it.
     */
    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    fun setMessage(message: String) {
        alertView?.setMessage(message)
    }

    fun setNegativeButton(buttonText: String?, onClickListener: View.OnClickListener?) {
        setNegativeButtonText(buttonText)
        setNegativeButtonClickListener(onClickListener)
    }

    fun setNegativeButtonClickListener(onClickListener: View.OnClickListener?) {
        negativeBtnClickListener = onClickListener
    }

    fun setNegativeButtonText(buttonText: String?) {
        // Null becomes an empty string, and NUIAlertView leaves the button unchanged for empty
        // text.
        alertView?.setNegativeButtonText(buttonText ?: "")
    }

    fun setPositiveButton(buttonText: String?, onClickListener: View.OnClickListener?) {
        setPositiveButtonText(buttonText)
        setPositiveButtonClickListener(onClickListener)
    }

    fun setPositiveButtonClickListener(onClickListener: View.OnClickListener?) {
        positiveBtnClickListener = onClickListener
    }

    fun setPositiveButtonText(buttonText: String?) {
        alertView?.setPositiveButtonText(buttonText ?: "")
    }

    fun setSpannable(spannable: Spannable) {
        alertView?.setSpannable(spannable)
    }

    fun setTitle(title: String) {
        alertView?.setTitle(title)
    }
}

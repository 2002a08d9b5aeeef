/*
 * Hosts NUIDatePickerView in a dialog: createView wraps the view's callbacks so each one is passed
 * on and then closes the dialog, and the back key counts as a cancel. The outer listener is read
 * only when a button or the back key is pressed, so it may be set before or after the view is
 * created.
 */
package com.callalin.platform.ui.common

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIDialogBase

/**
 * Shows NUIDatePickerView; the listener hears the picked year and month (or the cancel) and the dialog closes.
 */
class NUIDatePickerDialog : NUIDialogBase() {

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity): NUIDatePickerDialog = NUIDatePickerDialog().apply {
            // The activity is used only to look up the default theme, which is stored in the
            // arguments under "android:theme".
            arguments = Bundle().apply { putInt("android:theme", getToyDefaultTheme(activity)) }
        }
    }

    private var datePickerListener: NUIDatePickerView.NXPDatePickerListener? = null

    fun setDatePickerListener(listener: NUIDatePickerView.NXPDatePickerListener) {
        datePickerListener = listener
    }

    override fun onBackPressed() {
        // The cancel is reported before the base class handles the back press.
        datePickerListener?.onCancel()
        super.onBackPressed()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The cast throws ClassCastException if the layout's root is not a NUIDatePickerView.
        val view = inflater.inflate(R.layout.nui_date_picker_view, container, false) as NUIDatePickerView
        view.setDatePickerListener(object : NUIDatePickerView.NXPDatePickerListener {
            override fun onCancel() {
                datePickerListener?.onCancel()
                dismiss()
            }

            override fun onConfirm(year: Int, month: Int) {
                datePickerListener?.onConfirm(year, month)
                dismiss()
            }
        })
        return view
    }
}

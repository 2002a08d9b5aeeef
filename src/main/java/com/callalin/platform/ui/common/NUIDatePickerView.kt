/*
 * initView sets up both NumberPickers and sends both buttons to one listener. Cancel reports
 * nothing, and confirm reports the pickers' current values. Months run 1 to 12, unlike Calendar's
 * months, which start at 0, so confirming at once reports this year and 1.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.NumberPicker

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUILinearLayout

import java.util.Calendar

/**
 * A year / month picker: the years run from 1900 to this year, starting at this year.
 */
class NUIDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NUILinearLayout(context, attrs, defStyleAttr) {

    interface NXPDatePickerListener {
        fun onCancel()
        fun onConfirm(year: Int, month: Int)
    }

    private var yearPicker: NumberPicker? = null
    private var monthPicker: NumberPicker? = null
    private var listener: NXPDatePickerListener? = null

    override fun initView() {
        // Read once at setup, so the upper bound stays fixed for the life of the view.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        yearPicker = (findViewById<View>(R.id.yearPicker) as NumberPicker).apply {
            minValue = 1900
            maxValue = thisYear
            value = thisYear
        }
        monthPicker = (findViewById<View>(R.id.monthPicker) as NumberPicker).apply {
            minValue = 1
            maxValue = 12
            value = 1
        }
        (findViewById<View>(R.id.btnCancel) as Button).setOnClickListener { listener?.onCancel() }
        (findViewById<View>(R.id.btnConfirm) as Button).setOnClickListener {
            // The pickers are set in initView, so this click needs initView to have run first; the
            // listener is read at click time, so one set later is still used.
            listener?.onConfirm(yearPicker!!.value, monthPicker!!.value)
        }
    }

    /**
     * Passing null makes both buttons do nothing.
     */
    fun setDatePickerListener(listener: NXPDatePickerListener?) {
        this.listener = listener
    }
}

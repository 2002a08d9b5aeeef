/*
 * A numeric stepper view: decrease and increase buttons move a Double value by a step, and the
 * result is clamped to, or wrapped within, a minimum/maximum range and shown as integer or decimal
 * text. The constructor reads XML attributes into the properties, then inflates one of two layouts
 * chosen from those properties. initView then finds the buttons and text, applies the enabled flag
 * and runs a zero-step update that clamps the starting value. Each change that really alters the
 * value notifies the optional listener, which a data binding adapter can set.
 */
package com.callalin.platform.ui.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUILinearLayout

class NUIStepper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NUILinearLayout(context, attrs, defStyleAttr) {

    enum class ValueType {
        IntegerValue,
        FloatValue
    }

    var valueChangedListener: OnStepperValueChangedListener? = null

    /**
     * Enabled state read from android:enabled; it reaches the view only when initView assigns it
     * to isEnabled.
     */
    var isViewEnabled = false
    var value = 0.0
        set(value) {
            // The layout is refreshed on every assignment, but the listener fires only when the
            // new value differs, so a clamp that leaves the value unchanged stays silent.
            val changed = field != value
            field = value
            invalidate()
            requestLayout()

            if (changed) {
                valueChangedListener?.onStepperValueChanged(this)
            }
        }

    private var minimumValue = 0.0
        set(value) {
            field = value
            // A zero step re-clamps the current value into the new range; before the buttons exist
            // the call does nothing.
            updateValue(0f)
            invalidate()
            requestLayout()
        }

    var maximumValue = 100.0
        set(value) {
            field = value
            updateValue(0f)
            invalidate()
            requestLayout()
        }
    private var stepValue = 1.0
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    private var wraps = false
        set(value) {
            field = value
            updateValue(0f)
            invalidate()
            requestLayout()
        }

    private var textView: TextView? = null
    private lateinit var decreaseButton: ImageButton
    private lateinit var increaseButton: ImageButton

    private var visibilityValue = true
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    private var valueType = ValueType.IntegerValue
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    private var continuous = false
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    private var autorepeat = false
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    interface OnStepperValueChangedListener {
        fun onStepperValueChanged(v: NUIStepper)
    }

    companion object {
        @JvmStatic
        @BindingAdapter("onStepperValueChanged")
        fun setStepperValueChangedListener(view: NUIStepper, listener: OnStepperValueChangedListener) {
            view.valueChangedListener = listener
        }
    }

    /**
     * Both buttons share this listener; the view id picks the sign, and updateValue multiplies
     * that sign by stepValue.
     */
    private val onClickListener = View.OnClickListener { view ->
        if (view.id == R.id.decreaseButton) {
            updateValue(-1f)
        } else if (view.id == R.id.increaseButton) {
            updateValue(1f)
        }
    }

    init {
        setAttribute(context, attrs)
    }

    /**
     * NUI형상
     * visibilityValue == true && valueType == IntegerValue && minimumValue >= -99999 && maximumValue <= 99999 -> Visible Layout
     * else -> normal Layout
     */
    private fun createView(context: Context) {
        // Example: visibilityValue true, IntegerValue and range 0..100 inflate
        // nui_stepper_visiblie_value; the same with maximum 100000, or with FloatValue, inflate
        // nui_stepper.
        if (this.visibilityValue && this.valueType == ValueType.IntegerValue && (minimumValue >= -99999 && maximumValue <= 99999)) {
            View.inflate(context, R.layout.nui_stepper_visiblie_value, this)
        } else {
            View.inflate(context, R.layout.nui_stepper, this)
        }
    }

    private fun setAttribute(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val styles = context.obtainStyledAttributes(attrs, R.styleable.NUIStepper, 0, 0)
            try {
                // Value is read before minimum and maximum, and the setters' updateValue calls do
                // nothing yet, so clamping of the XML value waits for initView.
                value = styles.getFloat(R.styleable.NUIStepper_value, 0f).toDouble()
                minimumValue = styles.getFloat(R.styleable.NUIStepper_minimum, 0f).toDouble()
                maximumValue = styles.getFloat(R.styleable.NUIStepper_maximum, 100f).toDouble()
                stepValue = styles.getFloat(R.styleable.NUIStepper_step, 1f).toDouble()
                wraps = styles.getBoolean(R.styleable.NUIStepper_wrap, false)
                visibilityValue = styles.getBoolean(R.styleable.NUIStepper_visibility_value, true)
                // The attribute is used as an index into values(), so it must be 0 for
                // IntegerValue or 1 for FloatValue.
                valueType = NUIStepper.ValueType.values()[styles.getInt(R.styleable.NUIStepper_value_type, NUIStepper.ValueType.IntegerValue.ordinal)]
                isViewEnabled = styles.getBoolean(R.styleable.NUIStepper_android_enabled, true)
            } finally {
                styles.recycle()
            }
        }
        // Inflation comes after all attributes are read because the layout choice depends on
        // visibilityValue, valueType and the range.
        createView(context)
    }

    private fun updateValue(modifyValue: Float) {
        // Buttons only exist once initView has run
        if (isEnabled && this::decreaseButton.isInitialized && this::increaseButton.isInitialized) {
            // Callers here pass -1, 0 or 1; 0 only re-clamps the current value and refreshes
            // button states and text.
            var modifiedValue = this.value + (modifyValue * this.stepValue)
            decreaseButton.isEnabled = true
            increaseButton.isEnabled = true
            // Example without wrapping: range 0..10, step 1, value 10; increase gives 11, which is
            // clamped to 10 and disables the increase button. With wrapping the same step jumps to
            // 0, while landing exactly on a bound keeps it and leaves both buttons enabled.
            if (modifiedValue <= this.minimumValue) {
                if (this.wraps) {
                    if (modifiedValue < this.minimumValue) modifiedValue = this.maximumValue
                } else {
                    decreaseButton.isEnabled = false
                    modifiedValue = this.minimumValue
                }
            }
            if (modifiedValue >= this.maximumValue) {
                if (this.wraps) {
                    if (modifiedValue > this.maximumValue) modifiedValue = this.minimumValue
                } else {
                    increaseButton.isEnabled = false
                    modifiedValue = this.maximumValue
                }
            }
            value = modifiedValue
            updateValueText()
        }
    }

    private fun updateValueText() {
        if (this.valueType == ValueType.IntegerValue) {
            // Integer display truncates toward zero, so 2.7 shows "2"; FloatValue uses
            // Double.toString, so 2.5 shows "2.5".
            textView?.text = value.toInt().toString()
        } else {
            textView?.text = value.toString()
        }
    }

    override fun initView() {
        textView = findViewById(R.id.valueText)
        decreaseButton = requireViewById<ImageButton>(R.id.decreaseButton).also {
            it.setOnClickListener(onClickListener)
        }
        increaseButton = requireViewById<ImageButton>(R.id.increaseButton).also {
            it.setOnClickListener(onClickListener)
        }

        // The enabled flag is applied before the first update, because updateValue does nothing
        // while the view is disabled.
        this.isEnabled = this.isViewEnabled
        updateValue(0f)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        (findViewById<View>(R.id.stepper_layout) as LinearLayout).isEnabled = enabled
        textView?.isEnabled = enabled
        decreaseButton.isEnabled = enabled
        increaseButton.isEnabled = enabled
    }

}

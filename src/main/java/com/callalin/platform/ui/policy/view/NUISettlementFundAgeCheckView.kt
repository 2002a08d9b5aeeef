/*
 * Finds a panel's title, close button, description, birthday field and confirm button in its
 * layout, then offers setters for their texts, click handlers and the confirm button's enabled
 * state. Setters act only once initView has stored the views; before that each reference is null
 * and every setter does nothing.
 */
package com.callalin.platform.ui.policy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUILinearLayout

class NUISettlementFundAgeCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NUILinearLayout(context, attrs, defStyleAttr) {

    private var titleTextView: TextView? = null
    private var closeButton: ImageButton? = null
    private var descriptionTextView: TextView? = null
    private var birthDayText: TextView? = null
    private var confirmButton: Button? = null

    override fun initView() {
        // These casts are non-null, so a missing or wrongly typed view throws here instead of
        // leaving a null field.
        titleTextView = findViewById<View>(R.id.title) as TextView
        closeButton = findViewById<View>(R.id.closeBtn) as ImageButton
        // The back button may be absent from the layout; if present, it is made invisible but
        // keeps its space, and no back action is wired.
        findViewById<View>(R.id.backBtn)?.run {
            visibility = INVISIBLE
        }

        descriptionTextView = findViewById<View>(R.id.tvDesc) as TextView
        // Reading the field as a TextView accepts either a TextView or an EditText in the layout,
        // since EditText extends TextView.
        birthDayText = findViewById<View>(R.id.etBirthDay) as TextView
        confirmButton = findViewById<View>(R.id.btnConfirm) as Button
    }

    @Suppress("unused")
    fun setOnCloseButtonClickListener(clickListener: OnClickListener) {
        closeButton?.setOnClickListener(clickListener)
    }

    @Suppress("unused")
    fun setTitle(title: String) {
        titleTextView?.text = title
    }

    fun setDescriptionText(descriptionText: String) {
        descriptionTextView?.text = descriptionText
    }

    @Suppress("unused")
    fun setOnBirthDayEditTextClickListener(clickListener: OnClickListener) {
        birthDayText?.setOnClickListener(clickListener)
    }

    fun setBirthDay(dateMessage: String) {
        birthDayText?.text = dateMessage
    }

    fun setConfirmButton(buttonText: String, clickListener: OnClickListener) {
        confirmButton?.apply {
            text = buttonText
            setOnClickListener(clickListener)
        }
    }

    @Suppress("unused")
    fun setConfirmButtonEnabled(enabled: Boolean) {
        confirmButton?.isEnabled = enabled
    }
}

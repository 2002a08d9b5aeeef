/*
 * Finds a confirmation panel's title, close and back buttons, description, and yes and no buttons
 * in its layout, then offers setters for their texts and click handlers. Setters work only after
 * initView has stored the views; before that each nullable reference is null and the call does
 * nothing.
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

class NUISettlementFundParentConfirmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr) {

    private var titleTextView: TextView? = null
    private var closeButton: ImageButton? = null
    private var backButton: ImageButton? = null
    private var descriptionTextView: TextView? = null
    private var yesButton: Button? = null
    private var noButton: Button? = null

    override fun initView() {
        // Every lookup here is a non-null cast, the back button included, so the layout must hold
        // all six views with the right types or initView throws.
        titleTextView = findViewById<View>(R.id.title) as TextView
        closeButton = findViewById<View>(R.id.closeBtn) as ImageButton
        backButton = findViewById<View>(R.id.backBtn) as ImageButton
        descriptionTextView = findViewById<View>(R.id.tvDesc) as TextView
        yesButton = findViewById<View>(R.id.btnYes) as Button
        noButton = findViewById<View>(R.id.btnNo) as Button

    }

    @Suppress("unused")
    fun setOnCloseButtonClickListener(clickListener: OnClickListener) {
        closeButton?.setOnClickListener(clickListener)
    }

    @Suppress("unused")
    fun setOnBackButtonClickListener(clickListener: OnClickListener) {
        backButton?.setOnClickListener(clickListener)
    }

    @Suppress("unused")
    fun setTitle(title: String) {
        titleTextView?.text = title
    }

    fun setDescriptionText(descriptionText: String) {
        descriptionTextView?.text = descriptionText
    }

    fun setYesButton(buttonText: String, clickListener: OnClickListener) {
        // Label and listener are always set together in one call, and calling again replaces both.
        yesButton?.apply {
            text = buttonText
            setOnClickListener(clickListener)
        }
    }

    fun setNoButton(buttonText: String, clickListener: OnClickListener) {
        noButton?.apply {
            text = buttonText
            setOnClickListener(clickListener)
        }
    }
}

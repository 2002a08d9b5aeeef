/*
 * Provides the concrete alert content view. initView looks up the title, message, scroll view,
 * header line and both buttons by id, and routes both buttons through one NUIClickListener. That
 * listener dispatches by view id to whichever positive or negative listener is stored when the
 * click happens. Every setter works on the looked-up views and does nothing for a view that was
 * not found, so it needs initView to have run first.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIAlertViewBase
import com.callalin.platform.ui.base.NUIClickListener

class NUIAlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUIAlertViewBase(context, attrs, defStyleAttr) {

    private var negativeBtnClickListener: View.OnClickListener? = null
    private var positiveBtnClickListener: View.OnClickListener? = null

    private var contentsScrollView: NUIScrollView? = null
    private var contentsTextView: TextView? = null
    private var negativeButton: Button? = null
    private var positiveButton: Button? = null
    private var headerSeparatorView: View? = null
    private var titleTextView: TextView? = null

    /**
     * Only the two button ids are handled; a click from any other view is ignored.
     */
    private val onSwallowClickListener: NUIClickListener = object : NUIClickListener() {
        override fun onSwallowClick(v: View) {
            when (v.id) {
                R.id.alert_btn_positive -> {
                    positiveBtnClickListener?.onClick(v)
                }
                R.id.alert_btn_negative -> {
                    negativeBtnClickListener?.onClick(v)
                }
            }
        }
    }

    private fun adjustHeaderView(showHeaderView: Boolean) {
        // GONE rather than INVISIBLE, so an untitled alert takes no space for the header or its
        // line.
        val visibility = if (showHeaderView) VISIBLE else GONE
        titleTextView?.visibility = visibility
        headerSeparatorView?.visibility = visibility
    }

    override fun initView() {
        titleTextView = findViewById(R.id.alert_dialog_title)
        contentsTextView = findViewById(R.id.alert_text_contents)
        contentsScrollView = findViewById(R.id.alert_scroll_view)

        headerSeparatorView = findViewById(R.id.alert_header_line)

        positiveButton = findViewById(R.id.alert_btn_positive)
        positiveButton?.setOnClickListener(onSwallowClickListener)

        negativeButton = findViewById(R.id.alert_btn_negative)
        negativeButton?.setOnClickListener(onSwallowClickListener)
    }

    override fun setMessage(message: String) {
        contentsTextView?.text = message
    }

    override fun setNegativeButtonClickListener(onClickListener: View.OnClickListener) {
        this.negativeBtnClickListener = onClickListener
    }

    /**
     * This is the only code here that makes the negative button visible, and nothing hides it
     * again. Empty text leaves its text and visibility as they were.
     */
    override fun setNegativeButtonText(buttonText: String) {
        negativeButton?.let {
            if ((buttonText).isNotEmpty()) {
                it.text = buttonText
                it.visibility = VISIBLE
            }
        }
    }

    override fun setPositiveButtonClickListener(onClickListener: View.OnClickListener) {
        this.positiveBtnClickListener = onClickListener
    }

    /**
     * Unlike the negative button, the positive button's visibility is never changed. Empty text
     * keeps its current label.
     */
    override fun setPositiveButtonText(buttonText: String) {
        positiveButton?.let {
            if ((buttonText).isNotEmpty()) {
                it.text = buttonText
            }
        }
    }

    /**
     * This writes the same TextView as setMessage, so whichever is called last is shown.
     */
    override fun setSpannable(spannable: Spannable) {
        contentsTextView?.text = spannable
    }

    override fun setTitle(title: String) {
        // If the title view is missing, the header visibility is also left as it was.
        titleTextView?.let {
            it.text = title
            adjustHeaderView(title.isNotEmpty())
        }
    }
}

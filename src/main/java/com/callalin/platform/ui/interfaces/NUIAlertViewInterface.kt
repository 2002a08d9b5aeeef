/*
 * Contract for an alert-style view: implementers take a title, a plain or spannable message, and
 * the text and click listener of its positive and negative buttons.
 */
package com.callalin.platform.ui.interfaces

import android.text.Spannable
import android.view.View

interface NUIAlertViewInterface {
    fun setTitle(title: String)
    fun setMessage(message: String)
    fun setSpannable(spannable : Spannable)
    fun setPositiveButtonText(buttonText: String)
    fun setNegativeButtonText(buttonText: String)
    fun setPositiveButtonClickListener(onClickListener: View.OnClickListener)
    fun setNegativeButtonClickListener(onClickListener: View.OnClickListener)
}

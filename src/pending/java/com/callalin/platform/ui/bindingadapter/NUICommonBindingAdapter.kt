/*
 * Lets a layout bind a NUITextViewChangeListener to a NUICommonInputTextView through its
 * inputTextChangeListener attribute, and a null value is passed on unchanged.
 */
package com.callalin.platform.ui.bindingadapter

import androidx.databinding.BindingAdapter

import com.callalin.platform.ui.common.NUICommonInputTextView
import com.callalin.platform.ui.listener.NUITextViewChangeListener

@BindingAdapter("inputTextChangeListener")
fun setInputTextChangeListener(inputText: NUICommonInputTextView, textChangeListener: NUITextViewChangeListener?) {
    inputText.setTextViewChangeListener(textChangeListener)
}

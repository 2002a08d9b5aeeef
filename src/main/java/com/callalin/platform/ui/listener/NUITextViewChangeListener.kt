/*
 * Callback contract that receives a CharSequence through onTextViewChanged.
 */
package com.callalin.platform.ui.listener

interface NUITextViewChangeListener {
    fun onTextViewChanged(sequence: CharSequence)
}

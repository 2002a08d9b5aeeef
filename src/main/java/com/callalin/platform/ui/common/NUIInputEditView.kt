/*
 * Wraps an EditText, a message TextView and a clear button from the layout into one input widget.
 * initView looks the children up by id and fills the lateinit fields that every other method uses,
 * so it has to run before any of them. Each edit goes through one internal TextWatcher. That
 * watcher forwards the change to the optional listener and shows the clear button only while the
 * field holds text. Most other methods pass straight through to the EditText, while
 * setBackgroundResource is sent to the inner container instead.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIRelativeLayout
import com.callalin.platform.ui.util.getAttributeResourceId

class NUIInputEditView(
    private val mContext: Context,
    attrs: AttributeSet?
) : NUIRelativeLayout(mContext, attrs) {

    private lateinit var editTextContainer: RelativeLayout
    private lateinit var messageAreaTextView: TextView
    private lateinit var editText: EditText
    internal lateinit var rightButton: ImageButton
    /**
     * Receives every onTextChanged from the inner watcher; when it is null, edits only toggle the
     * clear button.
     */
    var listener: NUITextChangedListener? = null

    override fun initView() {
        editTextContainer = findViewById<RelativeLayout>(R.id.edit_text_container)!!
        messageAreaTextView = findViewById<TextView>(R.id.tvMessageArea)!!

        editText = findViewById<EditText>(R.id.common_edit_text)!!
        editText.addTextChangedListener(textWatcherInput)

        rightButton = findViewById<ImageButton>(R.id.clear_btn)!!
        rightButton.visibility = GONE
        // Clearing the Editable also fires onTextChanged with an empty sequence, so the listener
        // sees the clear as an ordinary edit, and the watcher hides the button too.
        rightButton.setOnClickListener {
            editText.text?.clear()
            rightButton.visibility = GONE
        }

    }

    /**
     * Created on first access, which is the addTextChangedListener call in initView, so one
     * instance serves the whole view.
     */
    private val textWatcherInput: TextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (listener != null) {
                    listener!!.onTextChanged(s, start, before, count)
                }
                // Example: deleting the last character gives s of length 0, so the button goes
                // GONE, and typing one character makes it VISIBLE again.
                rightButton.visibility = if (s.isNotEmpty()) VISIBLE else GONE
            }

            override fun afterTextChanged(s: Editable) {}
        }
    }

    fun setTextColorHint(color: Int) {
        editText!!.setHintTextColor(color)
    }

    fun setInputType(type: Int) {
        editText!!.inputType = type
    }

    fun setHint(hint: String) {
        editText!!.hint = hint
    }

    fun setErrorMessage(message: String?) {
        messageAreaTextView.text = message
    }

    fun setMessageAreaTextViewVisibility(visibility: Int) {
        messageAreaTextView.visibility = visibility
    }

    fun setText(text: CharSequence) {
        editText!!.setText(text)
    }

    /**
     * Falls back to 0 when the Editable is null, rather than throwing.
     */
    val textLength: Int
        get() = if (editText!!.text != null) editText!!.text.length else 0
    val editable: Editable?
        get() = editText!!.text

    /**
     * Returns a String snapshot, so later edits do not change a value already read.
     */
    val text: CharSequence
        get() = editText!!.text.toString()

    fun hideSoftKeyBoard() {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
    }

    fun setFocus() {
        editText!!.requestFocus()
    }

    fun showSoftKeyBoard() {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    fun setImeOption(imeOptions: Int) {
        editText!!.imeOptions = imeOptions
    }

    fun setEditorActionListener(listener: TextView.OnEditorActionListener?) {
        editText!!.setOnEditorActionListener(listener)
    }

    fun setPrivateImeOptions(imeOptions: String) {
        editText!!.privateImeOptions = imeOptions
    }

    /**
     * Passing false turns off focus and clicks on both the field and the clear button. The check
     * icon background is applied whether the flag is true or false.
     */
    fun setEditable(isEditable: Boolean) {
        editText.isFocusable = isEditable
        editText.isFocusableInTouchMode = isEditable
        editText.isClickable = isEditable
        rightButton.isClickable = isEditable
        rightButton.setBackgroundResource(getAttributeResourceId(mContext, R.attr.toyActionCheckIcon))
    }

    fun setKeyListener(listener: View.OnKeyListener?) {
        editText!!.setOnKeyListener(listener)
    }

    /**
     * Leaves the button's visibility to the watcher, which hides it when the emptied text triggers
     * onTextChanged.
     */
    fun clearText() {
        editText.text?.clear()
    }

    fun addTextChangedListener(textWatcher: TextWatcher?) {
        editText!!.addTextChangedListener(textWatcher)
    }

    fun setFilters(filters: Array<InputFilter>) {
        editText!!.setFilters(filters)
    }

    /**
     * Only the display is masked, so text and textLength still return the real characters.
     */
    fun setTransformationMethod() {
        editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    interface NUITextChangedListener {
        fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        )
    }

    /**
     * Applies the background to the inner container, not to this view. Setting a background
     * drawable can replace the view's padding with the drawable's own, so the four values are read
     * first and restored afterwards to keep the text inset unchanged.
     */
    override fun setBackgroundResource(resid: Int) {
        val paddingBottom = editTextContainer!!.paddingBottom
        val paddingTop = editTextContainer!!.paddingTop
        val paddingRight = editTextContainer!!.paddingRight
        val paddingLeft = editTextContainer!!.paddingLeft
        editTextContainer!!.setBackgroundResource(resid)
        editTextContainer!!.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Autofill settings go to the EditText because that view holds the value, and they require API
     * 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun setAutofillHints(vararg autofillHints: String) {
        editText!!.setAutofillHints(*autofillHints)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun setImportantForAutofill(mode: Int) {
        editText!!.importantForAutofill = mode
    }
}

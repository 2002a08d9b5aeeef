/*
 * Wraps one terms entry as a data-binding item that shows its title, stores the user's agreement
 * and follows its parent entry's check state. For GDPR entries, the #{target} markers in the title
 * are replaced once during construction, and the recorded offsets become clickable link spans.
 * These spans are cached separately for the enabled and disabled looks. Setting checked writes
 * isAgree, tells the registered listeners in deque order, then raises the binding change. A child
 * that listens to its parent is enabled only while the parent is checked.
 */
package com.callalin.platform.ui.auth.terms.viewmodel

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.BR
import java.util.concurrent.ConcurrentLinkedDeque

internal data class NUIObservableTermsItem(
    private val termsData: NXToyTerm,
    var enabled: ObservableBoolean = ObservableBoolean(true), // 활성화 여부.
    private val titlePrefix: String,
) : BaseObservable(), NUIOnCheckedChangeListener {

    data class LinkInfo(val startIndex: Int, val replacedText: String, val link: String)

    interface NUITermsItemClickListener {
        fun onClickSpannableText(link: String) {}
        fun onClickTerms(termsID: Int) {}
    }

    val id: Int = termsData.termID
    val parentTermsID = termsData.pTermsID
    val optional = termsData.optional
    val types = termsData.type
    val description = ObservableField<CharSequence>()

    /**
     * A var because initRichTitle rewrites it in place; the lazy spannables read whatever value it
     * has when they are first used.
     */
    private var title = "$titlePrefix ${termsData.title}"
        .trim()

    private val linkInfoList: MutableList<LinkInfo> = mutableListOf()

    /**
     * Each style is built once, on first use, so later changes to title or linkInfoList never
     * reach the cached text.
     */
    private val richContentEnableStatusDescription: CharSequence by lazy {
        createSpannableTitle(isEnabledStyle = true)
    }

    private val richContentDisableStatusDescription: CharSequence by lazy {
        createSpannableTitle(isEnabledStyle = false)
    }

    private val observerList by lazy {
        ConcurrentLinkedDeque<NUIOnCheckedChangeListener>()
    }

    var termsItemClickListener: NUITermsItemClickListener? = null

    init {
        when (termsData.exposureType) {
            NXToyTerm.ExposureType.NORMAL -> {
                description.set(title)
            }

            NXToyTerm.ExposureType.GDPR -> {
                // Must run before updateRichContent; otherwise the lazy spannable would capture
                // the raw #{...} title and an empty link list.
                initRichTitle()
                updateRichContent()
            }

            else -> {} // No Op.
        }
    }

    private fun createClickableSpan(clickAction: (view: View) -> Unit): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                clickAction(view)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                with(textPaint) {
                    isUnderlineText = true
                    color = runCatching { Color.parseColor("#0A74FF") }.getOrElse { Color.BLUE }
                }
            }
        }
    }

    private fun createSpannableTitle(isEnabledStyle: Boolean): SpannableString {
        return SpannableString(title).apply {
            // The disabled style keeps the plain text with no spans, so its links cannot be
            // clicked.
            if (isEnabledStyle) {
                linkInfoList.forEach { linkInfo ->
                    val index = linkInfo.startIndex
                    setSpan(
                        createClickableSpan { _ ->
                            termsItemClickListener?.onClickSpannableText(linkInfo.link)
                        },
                        index,
                        index + linkInfo.replacedText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    private fun initRichTitle() {

        // 원본을 복사한 뒤 target 을 #{...} 형태로 감싸기 위한 작업.
        val rangList = termsData.titleReplacements.orEmpty()
            .map { content -> content.copy() }
            .map { content ->
                content.target = "#{${content.target}}"
                content
            }

        // Targets are sorted by position in the unreplaced title, and a missing target sorts first
        // with -1. Each start index is then looked up again in the current title. So if "#{a}" (4
        // chars) becomes "Privacy" (7 chars), a later marker's offset already includes the +3
        // shift.
        rangList.sortedBy { content ->
            title.indexOf(content.target)
        }
            .forEach { content ->
                val startIndex = title.indexOf(content.target)
                if (startIndex == -1) return@forEach

                title = title.replaceFirst(content.target, content.replacement)

                linkInfoList.add(
                    LinkInfo(
                        startIndex = startIndex,
                        replacedText = content.replacement,
                        link = content.link
                    )
                )
            }
    }

    private fun updateRichContent() {
        description.set(
            if (enabled.get()) {
                richContentEnableStatusDescription
            } else {
                richContentDisableStatusDescription
            }
        )
    }

    @get:Bindable
    var checked: Boolean = false
        set(isChecked) {
            // Listeners hear only real changes, so setting the same value again causes no new
            // notifications.
            if (isChecked == field) return

            // isAgree: 1 = 동의, 2 = 미동의.
            termsData.isAgree = when (isChecked) {
                true -> 1
                false -> 2
            }
            // The field is stored before listeners run, so any listener reading checked sees the
            // new value.
            field = isChecked
            notifyStatusChanged()
            notifyPropertyChanged(BR.checked)
        }

    fun addCheckedChangeListener(listener: NUIOnCheckedChangeListener, priority: NUIOnCheckedChangeListener.Priority) {
        when (priority) {
            NUIOnCheckedChangeListener.Priority.LOW -> observerList.addLast(listener)
            // HIGH listeners go to the front, so they run before every LOW one; a newer HIGH
            // listener runs before an older one.
            NUIOnCheckedChangeListener.Priority.HIGH -> observerList.addFirst(listener)
        }
    }

    private fun notifyStatusChanged() {
        observerList.forEach { listener -> listener.onCheckedChanged(this, checked) }
    }

    override fun onCheckedChanged(item: NUIObservableTermsItem, isChecked: Boolean) {
        // Only notifications from this item's parent are handled; all others are ignored.
        if (parentTermsID == item.id) {
            // Unchecking the parent also unchecks this child, which notifies the child's own
            // listeners. Checking the parent only enables the child and does not check it.
            if (!isChecked) checked = isChecked

            enabled.set(isChecked)

            if (termsData.exposureType == NXToyTerm.ExposureType.GDPR) {
                updateRichContent()
            }
        }
    }

    /**
     * After this, spans already built stay in place, but clicking them does nothing because the
     * listener is null.
     */
    fun onCleared() {
        observerList.clear()
        termsItemClickListener = null
    }
}

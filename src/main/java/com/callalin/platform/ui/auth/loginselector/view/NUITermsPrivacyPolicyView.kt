/*
 * Shows one localized sentence in which the terms-of-use and privacy-policy phrases become
 * underlined clickable spans. show() reads the phrases and the sentence from the localized
 * context, finds each phrase in the sentence, and then makes the view visible. A click writes the
 * phrase into the clicked view's tag and forwards it to the listener from setButtonClickListener,
 * which is read at click time. The color setters apply one color to both the plain text and the
 * link text.
 */
package com.callalin.platform.ui.auth.loginselector.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIRelativeLayout
import com.callalin.platform.ui.util.NUILocaleManager

class NUITermsPrivacyPolicyView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle:Int = 0) : NUIRelativeLayout(context, attrs, defStyle) {

    /**
     * Read only when a link is clicked, so it may be set before or after show().
     */
    internal var linkClickListener: OnClickListener? = null

    private var termsAndPrivacyPolicyTextView : TextView? = null
    override fun initView() {
        termsAndPrivacyPolicyTextView = findViewById<TextView>(R.id.tvTermsAndPrivacyPolicyLink)
    }

    fun setButtonClickListener(clickListener: OnClickListener?) {
        this.linkClickListener = clickListener
    }

    /**
     * The link text color is set too, so the link phrases do not take the theme's default link
     * color.
     */
    fun setTextColor(@ColorInt color: Int) {
        termsAndPrivacyPolicyTextView?.let {
            it.setTextColor(color)
            it.setLinkTextColor(color)
        }
    }

    /**
     * Picks the light or dark onSurface color from resources and applies it to both plain and link
     * text.
     */
    fun setTextColorByUI(isLightUI: Boolean) {
        val color = if (isLightUI) {
            resources.getColor(R.color.toy_theme_light_onSurface)
        } else {
            resources.getColor(R.color.toy_theme_dark_onSurface)
        }
        setTextColor(color)
    }

    fun show(){
        // isShown is true only when this view and all its ancestors are visible and attached, so
        // calling show() while on screen does nothing. Calling it while hidden rebuilds the text.
        if(isShown){
            return
        }

        val spannableList = ArrayList<NXClickableSpan>()
        val termsOfUseLinkText = NUILocaleManager.localizedContext(context).getString(R.string.npres_auth_arena_terms_of_use_link)
        val privacyPolicyLinkText = NUILocaleManager.localizedContext(context).getString(R.string.npres_auth_arena_privacy_policy_link)

        spannableList.add(NXClickableSpan(termsOfUseLinkText, object : ClickableSpan() {
            override fun onClick(view: View) {
                // The phrase goes into the tag so one listener can tell which link was pressed.
                view.tag = termsOfUseLinkText
                linkClickListener?.onClick(view)
            }
        }))
        spannableList.add(NXClickableSpan(privacyPolicyLinkText, object : ClickableSpan() {
            override fun onClick(view: View) {
                view.tag = privacyPolicyLinkText
                linkClickListener?.onClick(view)
            }
        }))

        termsAndPrivacyPolicyTextView?.let {
            it.isClickable = true
            // The transparent highlight hides the press background that link handling would
            // otherwise draw.
            it.highlightColor = Color.TRANSPARENT
            val originalString = NUILocaleManager.localizedContext(it.context).getString(R.string.npres_auth_arena_terms_privacy_policy_text)
            it.text = makeSpannable(originalString, spannableList)
            // Without LinkMovementMethod, the ClickableSpans would receive no touches.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        // The view is made visible even when the text view lookup failed and no text was set.
        this.visibility = VISIBLE
    }

    /**
     * Pairs a phrase with the span to place over it in the sentence.
     */
    class NXClickableSpan(var content: String, var clickableSpan: ClickableSpan)
    private fun makeSpannable(originalString: String, clickableSpans: List<NXClickableSpan>): Spannable {
        val spannableString = SpannableString(originalString)

        for (span in clickableSpans) {
            val adContent = span.content
            // Only the first occurrence of each phrase is marked. Example: a 5-character phrase
            // found at index 10 is covered from 10 up to, but not including, 15.
            val contentStartIndex = originalString.indexOf(adContent)
            val contentEndIndex = contentStartIndex + adContent.length

            val clickableSpan = span.clickableSpan
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range joins the span,
            // but text inserted at its end does not.
            spannableString.setSpan(clickableSpan, contentStartIndex, contentEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(UnderlineSpan(), contentStartIndex, contentEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                Color.parseColor("#000000"),
                contentStartIndex,
                contentEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

}

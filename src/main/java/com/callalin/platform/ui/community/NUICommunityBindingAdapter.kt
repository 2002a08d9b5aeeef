/*
 * Supplies the custom data binding attributes used by the community layouts: constraint ratios,
 * width and height from numbers, Glide image loading, timestamp text and headline-prefixed thread
 * titles. Each method is static and is invoked by generated binding code when its attribute
 * appears in XML.
 */
package com.callalin.platform.ui.community

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.callalin.core.util.NXDateUtil
import com.callalin.platform.ui.community.models.NUICommunityThread
import java.util.Calendar

/**
 * These methods are reached only through layout attributes, so nothing in Kotlin calls them.
 */
@Suppress("unused")
internal object NUICommunityBindingAdapter {

    @JvmStatic
    @BindingAdapter("layout_constraintDimensionRatio")
    fun setConstraintDimensionRatio(view: View, ratio: String) {
        // Only children of a ConstraintLayout carry ConstraintLayout.LayoutParams, so any other
        // parent is skipped before the cast.
        if (view.parent !is ConstraintLayout) {
            return
        }

        val p = view.layoutParams as ConstraintLayout.LayoutParams
        p.dimensionRatio = ratio
        // Reassigning the params makes the view request a new layout with the ratio.
        view.layoutParams = p
    }

    @JvmStatic
    @BindingAdapter("dateText")
    fun setDateText(view: TextView, dateText: String) {
        // Builds local midnight today, the cutoff between showing a time and showing a date.
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)

        val todayMillis = c.timeInMillis
        // dateText holds epoch seconds as a string; a timestamp at 10:05 today shows "10:05", and
        // one from yesterday shows the year.month.day form.
        val timeMillis = dateText.toLong() * 1000L
        c.timeInMillis = timeMillis

        view.text = if (timeMillis >= todayMillis) {
            NXDateUtil.formattedDate(c.time, "HH:mm")
        } else {
            NXDateUtil.formattedDate(c.time, "yyyy.MM.dd")
        }
    }

    @JvmStatic
    @BindingAdapter("android:layout_height")
    fun setHeight(view: View, height: Number) {
        val lp = view.layoutParams
        // Taking Number accepts both Int and Float values; fractions are truncated.
        lp.height = height.toInt()
        view.layoutParams = lp
    }

    @JvmStatic
    @BindingAdapter("imageUrl", "empty", "placeholder")
    fun setImageUrl(imageView: ImageView, imageUrl: String?, empty: Drawable?, placeholder: Drawable?) {
        if (imageUrl.isNullOrBlank()) {
            // Clearing cancels any pending load, so a late image cannot replace the fallback;
            // empty wins over placeholder when both are given.
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(empty ?: placeholder)
            return
        }

        // Removes the recycled image while the new one loads, since no Glide placeholder is set.
        imageView.setImageDrawable(null)

        Glide.with(imageView)
            .load(imageUrl)
            .into(imageView)
    }

    @JvmStatic
    @BindingAdapter("threadWithHeadLineIfExist")
    fun setThreadWithHeadline(view: TextView, thread: NUICommunityThread) {
        val title = thread.title
        val headLine = thread.headlineName

        // With headline "Notice" and title "Hi", the text is "[Notice] Hi" with the first eight
        // characters in bold.
        if (!headLine.isNullOrEmpty()) {
            val spanPrefix = "[${thread.headlineName}]"
            val fullText = "$spanPrefix $title"
            val spannable = SpannableString.valueOf(fullText)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spanPrefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spannable
        } else {
            view.text = title
        }
    }

    @JvmStatic
    @BindingAdapter("android:layout_width")
    fun setWidth(view: View, width: Number) {
        // Mirrors setHeight for the width.
        val lp = view.layoutParams
        lp.width = width.toInt()
        view.layoutParams = lp
    }
}

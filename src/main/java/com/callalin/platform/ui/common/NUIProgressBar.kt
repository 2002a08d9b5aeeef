/*
 * Builds a full-size blocking overlay: a translucent themed backdrop with an indeterminate spinner
 * centered on it. The constructor sets everything up, and no other methods are offered.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.getAttributeData

class NUIProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Being clickable and focusable lets the overlay take touches and focus, so views beneath
        // it cannot be used while it is shown.
        isClickable = true
        isFocusable = true
        // An alpha of 77 out of 255 leaves the theme color about 30% opaque.
        setBackgroundColor(
            ColorUtils.setAlphaComponent(
                getAttributeData(
                    context,
                    R.attr.toyColorSecondaryHigh,
                ),
                77
            )
        )
        val progressBar = ProgressBar(context).also {
            // Constraining all four sides to the parent centers the wrap-content spinner both
            // ways.
            it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.topToTop = LayoutParams.PARENT_ID
                it.startToStart = LayoutParams.PARENT_ID
                it.endToEnd = LayoutParams.PARENT_ID
                it.bottomToBottom = LayoutParams.PARENT_ID
            }
            it.indeterminateDrawable = ResourcesCompat.getDrawable(it.resources, R.drawable.nx_progress_big_icon, null)
        }
        addView(progressBar)
    }
}

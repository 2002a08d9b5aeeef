/*
 * Spaces login selector items in a RecyclerView grid: one column in portrait and two in landscape.
 * The orientation comes from getOrientation, which reports portrait when the screen is too narrow
 * for two buttons, so the offsets follow that effective orientation rather than the raw device
 * one.
 */
package com.callalin.platform.ui.auth.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.callalin.platform.ui.R

class NUIGridSpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    companion object {
        const val PORTRAIT_SPAN_COUNT = 1
        const val LANDSCAPE_SPAN_COUNT = 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val orientation = getOrientation(context)
        val spanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            PORTRAIT_SPAN_COUNT
        } else {
            LANDSCAPE_SPAN_COUNT
        }
        val horizontalMargin : Int = context.resources.getDimensionPixelOffset(R.dimen.login_selector_item_margin)
        val position: Int = parent.getChildAdapterPosition(view)

        // Items in the first row get no top gap. Example in landscape with span 2: positions 0 and
        // 1 get top 0, and position 2 gets half the margin.
        if(position >= spanCount) {
            outRect.top = horizontalMargin/2
        }

        // The second item of each landscape row (positions 1, 3, …) gets the full margin on its
        // left, which separates the two columns.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE && (position + 1) % 2 == 0) {
            outRect.left = horizontalMargin
        }
    }
}

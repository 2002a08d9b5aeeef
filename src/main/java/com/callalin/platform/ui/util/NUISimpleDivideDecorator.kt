/*
 * Draws a drawable divider under the visible children of a RecyclerView, spanning the width
 * between its left and right padding. The divider under the last visible child is drawn only when
 * useLastDivider is true.
 */
package com.callalin.platform.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("UseCompatLoadingForDrawables")
internal class NUISimpleDivideDecorator constructor(val context: Context,
                                                    private val dividerResourceId: Int,
                                                    private val useLastDivider: Boolean = true) : RecyclerView.ItemDecoration() {
    /**
     * Loaded on first draw; if the resource yields null, onDrawOver draws nothing.
     */
    private val mDivider by lazy { ContextCompat.getDrawable(context, dividerResourceId) }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        mDivider?.apply {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight

            // The upper bound is inclusive: with 5 children it is 4, covering every child, or 3
            // when useLastDivider is false, skipping the last. With no children the range is
            // empty.
            val childCount = parent.childCount - if (useLastDivider) 1 else 2
            for (i in 0..childCount) {
                val child: View = parent.getChildAt(i)

                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                val top: Int = child.bottom + params.bottomMargin
                val bottom: Int = top + intrinsicHeight
                setBounds(left, top, right, bottom)
                draw(canvas)
            }
        }
    }
}

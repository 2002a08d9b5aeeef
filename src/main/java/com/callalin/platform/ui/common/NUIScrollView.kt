/*
 * Both overrides stop early on isScrollEnabled: while it is false, the super calls are skipped and
 * false is returned, so this view neither steals nor consumes touches. A change to the flag takes
 * effect on the next event.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * ScrollView whose scrolling can be turned off; while off, it takes no touch events.
 */
class NUIScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var isScrollEnabled: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isScrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isScrollEnabled && super.onTouchEvent(ev)
    }
}

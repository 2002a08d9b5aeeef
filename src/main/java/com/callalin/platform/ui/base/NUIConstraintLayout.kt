/*
 * Abstract ConstraintLayout that calls initView once its XML children have finished inflating, so
 * subclasses can look up their child views there.
 */
package com.callalin.platform.ui.base

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

abstract class NUIConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
    abstract fun initView()
}

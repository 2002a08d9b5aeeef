/*
 * Relative layout base whose subclasses set themselves up in initView. It runs after XML inflation
 * has added their children, and a layout built only in code never reaches it.
 */
package com.callalin.platform.ui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import kotlin.jvm.JvmOverloads

abstract class NUIRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    public override fun onFinishInflate() {
        super.onFinishInflate()

        this.initView()
    }

    /**
     * should call initialization
     */
    abstract fun initView()

}

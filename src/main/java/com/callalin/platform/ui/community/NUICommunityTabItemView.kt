/*
 * initView looks up the icon and count views once. setIconResource and setCount then write to them
 * directly, so both need initView to have run first.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIConstraintLayout

/**
 * A tab of the community tab bar: its icon and, when above 0, a count badge (99+ past 99).
 */
class NUICommunityTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var icon: ImageView
    private lateinit var countText: TextView

    override fun initView() {
        icon = requireViewById(R.id.tabIcon)
        countText = requireViewById(R.id.tabCount)
    }

    fun setIconResource(@DrawableRes resId: Int) {
        icon.setImageResource(resId)
    }

    fun setCount(count: Int) {
        // Zero or a negative count hides the badge; 99 shows "99" and 100 shows "99+".
        countText.visibility = if (count > 0) VISIBLE else GONE
        countText.text = if (count > 99) "99+" else count.toString()
    }
}

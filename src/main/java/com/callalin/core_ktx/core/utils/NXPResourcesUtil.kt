/*
 * Loads drawables and colors from Android resources, resolving each one against the given
 * context's theme so that themed attributes apply.
 */
package com.callalin.core_ktx.core.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

object NXPResourcesUtil {
    @JvmStatic
    fun getDrawableByResId(context: Context, @DrawableRes resId: Int): Drawable? {
        // Throws Resources.NotFoundException for an unknown id rather than returning null.
        return ResourcesCompat.getDrawable(context.resources, resId, context.theme)
    }

    @Deprecated("")
    fun getColorByResId(context: Context, @ColorRes resId: Int): Int {
        // The two-argument getColor requires API level 23 or higher.
        return context.resources.getColor(resId, context.theme)
    }

    @Deprecated("")
    fun getColorStateListByResId(context: Context, @ColorRes resId: Int): ColorStateList {
        return context.resources.getColorStateList(resId, context.theme)
    }
}

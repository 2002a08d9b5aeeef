package com.callalin.core_ktx.core.extensions

import android.content.res.Resources
import android.util.TypedValue

/**
 * This many dp in pixels at the device's display density, e.g. 16f gives 48f at 3x.
 */
fun Float.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/*
 * Converts display units with the system resources' density rather than an activity's.
 */
package com.callalin.tfdc.util

import android.content.res.Resources

object NXDisplayUtil {

    /**
     * Converts dp to px with the display density, e.g. 160 dp gives 480 px at density 3.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}

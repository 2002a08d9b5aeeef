/*
 * Serializable copy of the top, bottom, left and right inset values.
 */
package com.callalin.tfdc.activity.base

import androidx.core.graphics.Insets
import java.io.Serializable

data class TCInsets(val top : Int, val bottom : Int, val left : Int, val right : Int) : Serializable {
    companion object {
        /**
         * A null argument maps to all-zero insets.
         */
        fun from(insets : Insets?) = if (insets != null) TCInsets(insets.top, insets.bottom, insets.left, insets.right) else TCInsets(0, 0, 0, 0) }
}

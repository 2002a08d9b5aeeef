/*
 * Holds title bar settings: title text, back and close button View visibility, and an optional
 * click listener.
 */
package kr.co.callalin.toy.android.ui.common.model

import android.view.View
import com.callalin.platform.ui.base.NUIClickListener

data class NXPCommonTitleBarInfo(
    var title: String="",
    var backButtonVisibility: Int=View.VISIBLE,
    var closeButtonVisibility: Int=View.VISIBLE,
    var clickListener: NUIClickListener?=null
)

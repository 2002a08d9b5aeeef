/*
 * Opens the web dialog under the fixed fragment tag TAG and closes it by looking up that tag.
 * Because of this, closeWeb reaches only a dialog that showWeb added.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo

object NUIWeb {
    const val TAG = "NUIWebDialog"

    @JvmStatic
    @JvmOverloads
    fun showWeb(
        activity: Activity,
        webInfo: NUIWebInfo,
        isLegacyUI: Boolean = false,
        closeCallback: ((String, Int) -> Unit)? = null
    ) {
        val dialog = NUIWebDialog.newInstance(activity, webInfo, isLegacyUI)
        // A null callback is passed on unchanged.
        dialog.setCloseListener(closeCallback)
        dialog.showDialog(activity, TAG)
    }

    @JvmStatic
    fun closeWeb(activity: Activity) {
        ToyLog.d(Web.WEB_VIEW, "closeWeb")
        // Any failure while dismissing is ignored
        runCatching {
            // Lookup uses the platform fragment manager, so nothing is dismissed when no fragment
            // carries the tag.
            activity.fragmentManager.findFragmentByTag(TAG)?.let { fragment ->
                (fragment as NUIWebDialog).dismiss()
            }
        }
    }
}

/*
 * Shows the SDK notice screen for the main activity it holds.
 */
package com.callalin.tfdc.ui.more

import com.callalin.tfdc.activity.TCMainActivity

class NoticeShower(private val activity: TCMainActivity) {
    fun show() {
        activity.getSdk().showNotice(activity)
    }
}

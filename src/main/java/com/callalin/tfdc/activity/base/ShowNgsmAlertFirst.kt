/*
 * Shows the nxt_ngsm_alert text through TCAlertActivity.showAlert, passing true as its last
 * argument.
 */
package com.callalin.tfdc.activity.base

import com.callalin.tfdc.R
import com.callalin.tfdc.activity.TCAlertActivity

internal suspend fun showNgsmAlertFirst(activity: TCSdkActivity<*>) {
    TCAlertActivity.showAlert(
        activity,
        activity.getString(R.string.nxt_ngsm_alert),
        true
    )
}

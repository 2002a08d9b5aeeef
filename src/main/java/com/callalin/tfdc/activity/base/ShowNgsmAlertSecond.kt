/*
 * Shows the same nxt_ngsm_alert text as showNgsmAlertFirst, through TCAlertActivity.showAlert with
 * true.
 */
package com.callalin.tfdc.activity.base

import com.callalin.tfdc.R
import com.callalin.tfdc.activity.TCAlertActivity

internal suspend fun showNgsmAlertSecond(activity: TCSdkActivity<*>) {
    TCAlertActivity.showAlert(
        activity,
        activity.getString(R.string.nxt_ngsm_alert),
        true
    )
}

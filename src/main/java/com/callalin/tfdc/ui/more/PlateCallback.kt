/*
 * Listens for results of actions taken on the account plate and rebuilds the more tab's settings
 * when one arrives.
 */
package com.callalin.tfdc.ui.more

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.util.NXLog
import kr.co.callalin.npaccount.listener.NPPlateListener

/**
 * Hears the actions taken on the app info plate; an action may change the account, so the more
 * tab's menu is rebuilt.
 */
internal class PlateCallback(private val activity: TCMainActivity, private val fragment: MoreFragment) : NPPlateListener {

    override fun onActionPerformedResult(result: NXToyResult) {
        NXLog.debug("plate action result: $result")
        // The rebuild runs on the UI thread and is skipped when the activity is finishing or the
        // fragment is not added.
        activity.runOnUiThread {
            if (!activity.isFinishing && fragment.isAdded) fragment.refreshSettings()
        }
    }
}

/*
 * Dispatches callbacks for several activities by mode, casting the stored activity to the type
 * each mode expects, so pairing a mode with another activity throws ClassCastException. Mode 0
 * toggles the tuning screen's top info panel, and mode 1 acts on an alert screen's alertType. Mode
 * 2 logs a push-initialisation token and requests the promotion banner. Any other mode records
 * that the permission screen was viewed and moves on to login.
 */
package com.callalin.tfdc.activity

import androidx.lifecycle.lifecycleScope

import com.callalin.platform.ui.community.CommunityActionHandler
import com.callalin.tfdc.a2s.NXA2SLog
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.extension.moveToActivity
import com.callalin.tfdc.pref.TCGlobalPref
import com.callalin.tfdc.util.NXLog

import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.push.NPPushInitializeResult

class ActivityActionHandler(
    val activity: TCBaseActivity<*>,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        val act = activity
        when (mode) {
            0 -> {
                val tuningActivity = act as TCArcheTuningActivity
                val expanded = tuningActivity.isTopInfoExpanded
                // The flag flips before the coroutine starts, so a tap during the animation reads
                // the new state. Example: expanded false becomes true, logs 'open' and launches
                // expandTopInfo.
                tuningActivity.isTopInfoExpanded = !expanded
                run {
                    val type = if (!expanded) "open" else "close"
                    NXA2SLog.sendWebClickLog("tuning", "tuning_info", mapOf("type" to type))
                }
                if (!expanded) {
                    // lifecycleScope ties the animation coroutine to the activity, cancelling it
                    // when the activity is destroyed.
                    tuningActivity.lifecycleScope.launch { tuningActivity.expandTopInfo() }
                } else {
                    tuningActivity.lifecycleScope.launch { tuningActivity.collapseTopInfo() }
                }
            }
            1 -> {
                val alertActivity = act as TCAlertActivity
                // alertType values other than -1, 1 and 2 do nothing.
                when (alertActivity.alertType) {
                    -1 -> {
                        // -1 closes this activity and those below it with the same affinity and
                        // then ends the process; 1 only does the closing.
                        alertActivity.finishAffinity()
                        System.exit(0)
                    }
                    1 -> alertActivity.finishAffinity()
                    2 -> {
                        val actionHandler = CommunityActionHandler(alertActivity, null, 1)
                        alertActivity.runSdkAction(actionHandler, 1)
                    }
                }
            }
            2 -> {
                val result = value as NPPushInitializeResult
                NXLog.debug("executeGsSdk initPush token: ${result.result.token}")
                val callback = PromotionBannerLogCallback()
                (act as TCMainActivity).requestPromotionBanner(callback)
            }
            else -> {
                // Written before navigating, so the flag is stored even though this screen
                // finishes right after.
                TCGlobalPref.getInstance().put("viewed_permission", true, null)
                val permissionActivity = act as TCPermissionActivity
                permissionActivity.moveToActivity(TCLoginActivity::class.java, permissionActivity.intent)
                // finish() removes the permission screen so Back from login does not return to it.
                permissionActivity.finish()
            }
        }
    }
}

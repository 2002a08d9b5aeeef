/*
 * Runs a notification button action as a scheduled job. It reads the message and button info from
 * the job extras as JSON strings and parses them with NXPJsonUtil. Only when both parse and the
 * action is defined does it send the click log and then hand the action to
 * NUINotificationActionExecutor.
 */
package com.callalin.platform.ui.push

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

/**
 * 알림 인터랙션 발생 시 수행하려는 액션 수행하는데 사용된다.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
internal class NUINotificationJobService : JobService() {

    /**
     * Every path returns false, telling the scheduler no work continues after this call, so the
     * executor calls must finish inside onStartJob.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        val notificationAction: String?
        val message: NUINotificationMessage?
        val buttonInfo: NUINotificationButtonInfo?
        
        val extras = params.extras

        try {
            notificationAction = extras.getString(NUINotificationIntentBuilder.TOY_PUSH_NOTIFICATION_MESSAGE)
            message = NXPJsonUtil.fromObject(notificationAction, NUINotificationMessage::class.java)

            val actionButton = extras.getString(NUINotificationIntentBuilder.TOY_PUSH_ACTION_BUTTON_INFO)
            buttonInfo = NXPJsonUtil.fromObject(actionButton, NUINotificationButtonInfo::class.java)
        } catch (e: Exception) {
            // Any parse failure ends the job here; nothing is retried.
            ToyLog.e(Push.PUSH,"Catch exception when getting parcelable extra. message is : $e")

            return false
        }

        if (message == null || buttonInfo == null) {
            return false
        }

        // NotDefined actions stop before the click log, so they leave no log entry.
        if (buttonInfo.actionInfo.action == NUINotificationActionInfo.Action.NotDefined) {
            return false
        }

        val executor = NUINotificationActionExecutor(applicationContext)

        // 클릭로그 전송
        executor.sendActionClickLog(message, buttonInfo)

        // Action을 수행한다.
        executor.handleAction(message, buttonInfo)

        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // do nothing
        return false
    }
}

/*
 * Receives a notification action broadcast, cancels the notification it names, and forwards the
 * message and button info for background handling. The id and both parcelables are read first, and
 * a read failure is logged and leaves them at their defaults. From Android O the pair is
 * serialized to JSON and passed as extras of an immediate JobScheduler job for
 * NUINotificationJobService. On older versions both go on an intent that starts
 * NUINotificationService. Nothing is forwarded unless both message and button info were read.
 */
package com.callalin.platform.ui.push

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core.util.NXJsonUtil
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

internal class NUINotificationBroadcastReceiver: BroadcastReceiver() {
    /**
     * Looks the class up by name through reflection, and only ClassNotFoundException counts as the
     * class being absent.
     */
    private fun isClassExist(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (ignore: ClassNotFoundException) {
        false
    }

    override fun onReceive(context: Context, intent: Intent) {
        var toyNotificationId = -1
        var message: NUINotificationMessage? = null
        var buttonInfo: NUINotificationButtonInfo? = null

        try {
            intent.setExtrasClassLoader(context.classLoader)
            toyNotificationId = intent.getIntExtra(
                "TOY_NOTIFICATION_ID",
                -1
            )
            val bundle = intent.getBundleExtra("toy_notification_bundle_extra")
            message = bundle?.getParcelable("NOTIFICATION_MESSAGE") as NUINotificationMessage?
            buttonInfo = bundle?.getParcelable("BUTTON_INFO") as NUINotificationButtonInfo?
        } catch (exception: Exception) {
            ToyLog.e("Catch exception when getting parcelable extra. message is : ${exception.message}")
        }

        // Cancelling happens before forwarding and does not depend on it, so it also runs when the
        // parcelables could not be read.
        if (toyNotificationId > 0) {
            NUINotificationManager.cancel(context, toyNotificationId)
        }
        if (message != null && buttonInfo != null) {
            // From Android O, starting a service from the background is restricted, and the job
            // path here does not start one directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the job service class cannot be found, onReceive returns here and no job is
                // scheduled.
                if (!isClassExist("com.callalin.platform.ui.push.NUINotificationJobService")) return

                val jobServiceSignatureComponentName = ComponentName(context, NUINotificationJobService::class.java)
                val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

                // Job extras carry the message and button info as JSON strings
                val messageString = NXJsonUtil.toJsonString(message)
                // PersistableBundle holds only simple types such as strings, so the parcelables
                // travel as JSON text.
                val buttonInfoString = NXJsonUtil.toJsonString(buttonInfo)
                val bundle = PersistableBundle().apply {
                    putString("NOTIFICATION_MESSAGE", messageString)
                    putString("BUTTON_INFO", buttonInfoString)
                }
                // With a fixed job id, a new schedule replaces any pending job with id 18322, and
                // an override deadline of 0 lets the job run at once.
                jobScheduler.schedule(JobInfo.Builder(18322, jobServiceSignatureComponentName)
                    .setOverrideDeadline(0L)
                    .setExtras(bundle)
                    .build())
            } else {
                if (!isClassExist("com.callalin.platform.ui.push.NUINotificationJobService")) return

                val intentToStartService = Intent(context, NUINotificationService::class.java).apply {
                    setExtrasClassLoader(context.classLoader)
                    // Here the parcelables go directly as intent extras, under the same keys that
                    // the job bundle uses for the JSON strings.
                    putExtra("BUTTON_INFO", buttonInfo)
                    putExtra("NOTIFICATION_MESSAGE", message)
                }
                context.startService(intentToStartService)
            }
        }
    }
}

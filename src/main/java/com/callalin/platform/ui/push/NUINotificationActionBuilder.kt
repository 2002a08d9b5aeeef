/*
 * Turns a notification button description into a NotificationCompat.Action whose PendingIntent
 * either broadcasts the button's action data or opens activities. getActionIntent maps the
 * button's action type to an intent through NUINotificationIntentBuilder. build chooses a
 * broadcast for Upstream actions or below API 28, and otherwise stacks a base intent carrying the
 * action extras above that action intent.
 */
package com.callalin.platform.ui.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

class NUINotificationActionBuilder {
    /**
     * From API 31, a PendingIntent must state its mutability. FLAG_UPDATE_CURRENT replaces the
     * extras of an existing pending intent that has the same request code.
     */
    private val pendingIntentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    /**
     * Get Intent suitable for the button's action.
     */
    private fun getActionIntent(context: Context, buttonInfo : NUINotificationButtonInfo, message: NUINotificationMessage): Intent? {
        // WebLink opens a web intent and DeepLink and AppLink open an app intent, all built from
        // the button's url. AppLaunch may yield null when there is no launching intent, and any
        // other action gives null; build then leaves that intent out.
        return when (buttonInfo.actionInfo.action) {
            NUINotificationActionInfo.Action.WebLink-> NUINotificationIntentBuilder().getOpenWebIntent(buttonInfo.actionInfo.url).apply {
                // The activity is started from a notification rather than from an activity
                // context, so it needs a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            NUINotificationActionInfo.Action.DeepLink-> NUINotificationIntentBuilder().getOpenAppIntent(buttonInfo.actionInfo.url).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            NUINotificationActionInfo.Action.AppLink-> NUINotificationIntentBuilder().getOpenAppIntent(buttonInfo.actionInfo.url).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            NUINotificationActionInfo.Action.AppLaunch-> NUINotificationIntentBuilder().getLaunchingIntent(context)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Only AppLaunch also carries the message and the click information, marked with
                // true.
                NUINotificationIntentBuilder().setNotificationMessageBundleExtra(this, message)
                NUINotificationIntentBuilder().setClickInformationBundleExtra(this, message, true)
            }
            else-> null
        }
    }

    /**
     * Build notification custom action (button).
     * For non-Upstream actions on API 28+, the action intent is followed by the base intent.
     */
    fun build(context: Context, buttonInfo: NUINotificationButtonInfo, message: NUINotificationMessage, notificationId: Int, reqCode: Int): NotificationCompat.Action {
        // Upstream actions, and every action below API 28, go through a broadcast that carries the
        // button, the message and the notificationId.
        return if (buttonInfo.actionInfo.action == NUINotificationActionInfo.Action.Upstream || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val pendingIntent = PendingIntent.getBroadcast(
                context, reqCode,
                NUINotificationIntentBuilder().getBroadcastIntent(context)
                    .apply {
                        NUINotificationIntentBuilder().setActionInformationBundleExtra(this, buttonInfo, message, notificationId)
                    }, pendingIntentFlag
            )

            // Icon 0 gives the action no icon; the button shows only its name.
            NotificationCompat.Action.Builder(0, buttonInfo.name, pendingIntent).build()
        } else {
            val launchIntent = NUINotificationIntentBuilder().getBaseIntent(context).apply {
                NUINotificationIntentBuilder().setActionInformationBundleExtra(this, buttonInfo, message, notificationId)
            }
            // In getActivities the last intent becomes the visible top activity. launchIntent,
            // carrying the action extras, sits above the action intent, which is left out when
            // there is none.
            val pendingIntent = PendingIntent.getActivities(
                context, reqCode,
                listOfNotNull(getActionIntent(context, buttonInfo, message), launchIntent).toTypedArray(), pendingIntentFlag
            )
            NotificationCompat.Action.Builder(0, buttonInfo.name, pendingIntent).build()
        }
    }
}

package com.callalin.tfdc.notification

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.callalin.tfdc.TCApplication

/**
 * The app's local (research end) notifications: whether they can be shown and scheduled, and the
 * system screen where the user allows them.
 */
class TCLocalNotificationManager {

    companion object {
        @JvmField
        val instanceLazy: Lazy<TCLocalNotificationManager> = lazy { TCLocalNotificationManager() }

        val instance: TCLocalNotificationManager
            get() = instanceLazy.value
    }

    val context: Context = TCApplication.getInstance().applicationContext

    /**
     * REGISTERED when notifications are allowed and exact alarms can be set, else which permission
     * is missing.
     */
    fun getPushState(): TCLocalNotificationRegisterState {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return TCLocalNotificationRegisterState.NOTIFICATION_PERMISSION_DENIED
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) return TCLocalNotificationRegisterState.ALARM_PERMISSION_DENIED
        }
        return TCLocalNotificationRegisterState.REGISTERED
    }

    /**
     * Opens the system's notification settings of this app.
     */
    fun openNotificationSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        runCatching { activity.startActivity(intent) }
    }
}

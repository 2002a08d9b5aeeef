/*
 * Restores scheduled local notifications from the "NotificationData" shared preferences by parsing
 * each stored entry as NUINotificationData JSON and registering an alarm for it again. Entries
 * already confirmed, or with no time, are deleted rather than rescheduled. Each remaining entry
 * gets a broadcast PendingIntent aimed at the local push receiver, with the preference key as the
 * intent action and the notification ID as the "id" extra.
 */
package com.callalin.platform.ui.localpush

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import java.util.Calendar

/**
 * 단말 synch를 통해 등록된 푸시 목록을 초기화하여 푸시를 복원 시키는 역할
 */
internal class NUINotificationRestore {

    /**
     * Walks every stored key in turn, so a failure on one entry only affects that entry and the
     * loop moves on to the next key.
     */
    fun onReceive(context: Context, intent: Intent) {
        val sharedPref = context.getSharedPreferences("NotificationData", Context.MODE_PRIVATE)
        val keys = sharedPref.all.keys
        for (key in keys) {
            var pushJSONObject: NUINotificationData? = null
            val tempData = sharedPref.getString(key, "{}")
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try {
                pushJSONObject = NXPJsonUtil.fromObject(tempData, NUINotificationData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                // An entry that fails to parse is skipped but stays stored, so the next call tries
                // it again.
                continue
            }

            ToyLog.d(Push.LOCAL_PUSH, "Restore local notification $tempData")

            if (pushJSONObject?.confirmedNotification == true) {
                ToyLog.d(Push.LOCAL_PUSH, "already confirmed alarm : $key / Remove data.")
                // commit() writes synchronously, so the entry is gone before the loop moves on and
                // won't be restored again.
                sharedPref.edit().remove(key).commit()
                continue
            }

            if (pushJSONObject?.time == null) {
                ToyLog.d(Push.LOCAL_PUSH, "time dosen't exist : $key / Remove data.")
                sharedPref.edit().remove(key).commit()
                continue
            }

            // The null check above ensures time is present here; the alarm moment is derived from
            // it together with the push type.
            val calendar: Calendar = pushJSONObject.time!!.getCalendarTime(pushJSONObject.pushType)
            ToyLog.d(Push.LOCAL_PUSH, "dispatch alarm regist calendar = $calendar")
            val alarmIntent = Intent(context, NUILocalPushService.getLocalPushReceiver(context))
            // Using the key as the action keeps each entry's PendingIntent distinct even though
            // every one uses request code 0; FLAG_UPDATE_CURRENT refreshes the extras of an
            // existing intent for the same key.
            alarmIntent.action = key
            alarmIntent.putExtra("id", pushJSONObject.notificationID)
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, alarmIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            try {
                // On Android 12 and above without exact-alarm permission this falls back to an
                // inexact alarm the system may delay; otherwise the alarm fires exactly, even in
                // idle mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                }
            } catch (e: Exception) {
                ToyLog.d(Push.LOCAL_PUSH, StringBuilder().apply {
                    append("AlarmManager.set() failed. error message : ")
                    append(e.message)
                }.toString())
            }
        }
    }
}

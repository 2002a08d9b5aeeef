/*
 * Schedules and cancels local push alarms through AlarmManager, and stores each notification's
 * data with GNPersistent under its id. Commands arrive as Intent extras to onHandleIntent, which
 * parses JSON notification data, optionally passes it through base64 decoding, and forwards it to
 * the companion's dispatch or to cancel and cancelAll. dispatch turns the data's time into a
 * Calendar according to pushType, stores the data, and sets a broadcast alarm for the receiver
 * class chosen by getLocalPushReceiver. Cancelling rebuilds an Intent with the same receiver and
 * id-based action, so the PendingIntent matches the one dispatch registered, and it nulls the
 * stored time instead of removing the entry.
 */
package com.callalin.platform.ui.localpush

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import java.util.Calendar

/**
 * 로컬 푸시 등록, Cancel 을 처리하는 서비스
 *
 */
class NUILocalPushService : IntentService("ToyLocalPushService") {

    /**
     * Deprecated
     *
     * @param intent
     */
    @Deprecated("cancel(notificationId) ")
    override fun onHandleIntent(intent: Intent?) {
        // Commands are read only from the intent's extras, so a null intent leaves nothing to do.
        if (intent == null) return
        // A missing command defaults to -1, which matches no branch and falls into the empty else.
        when (intent.getIntExtra(KEY_COMMAND, -1)) {
            DISPATCH_COMMAND -> {
                var list: NUINotificationData? = null
                try {
                    val json = intent.getStringExtra(KEY_NOTIFICATION_DATA)
                    list = NXPJsonUtil.fromObject(json, NUINotificationData::class.java)
                } catch (e: Exception) {
                    ToyLog.d(Push.LOCAL_PUSH, "Failed to parse local push notification data : $e")
                    e.printStackTrace()
                }

                // Stops when parsing threw or produced null, so a malformed JSON string schedules
                // nothing.
                if (list == null) return

                val base64Encoded = intent.getBooleanExtra(KEY_NOTIFICATION_BASE64_ENCODED, false)
                // When the sender flagged the data as base64-encoded, it passes through
                // NUINotificationData.decode before scheduling.
                if (base64Encoded) {
                    list = NUINotificationData.decode(list)
                }
                dispatch(applicationContext, list)
            }
            DISPATCH_LIST_COMMAND -> {
                var list: List<NUINotificationData>? = null
                try {
                    val json = intent.getStringExtra(KEY_NOTIFICIATON_DATA_LIST)
                    // Builds a runtime List<NUINotificationData> type so the JSON array
                    // deserializes into NUINotificationData elements.
                    val type = TypeToken.getParameterized(MutableList::class.java, NUINotificationData::class.java).type
                    list = NXPJsonUtil.fromObject(json, type)
                } catch (e: Exception) {
                    ToyLog.d(Push.LOCAL_PUSH, "Failed to parse local push notification data list : $e")
                    e.printStackTrace()
                }

                val base64Encoded = intent.getBooleanExtra(KEY_NOTIFICATION_BASE64_ENCODED, false)
                if (list == null) return
                // One base64 flag covers every element, and each element is scheduled separately.
                list.forEach {
                    if (base64Encoded) {
                        dispatch(applicationContext, NUINotificationData.decode(it))
                    } else {
                        dispatch(applicationContext, it)
                    }
                }
            }
            // A missing id yields -1, which is still passed to cancel.
            CANCEL_COMMAND -> cancel(applicationContext, intent.getIntExtra(KEY_NOTIFICATION_ID, -1))
            CANCEL_LIST_COMMAND -> {
                val notifications = intent.getIntArrayExtra(KEY_NOTIFICATION_IDS)
                // A missing id array is skipped, and each id that is present is cancelled on its
                // own.
                notifications?.forEach { id ->
                    cancel(applicationContext, id)
                }
            }
            CANCEL_ALL_COMMAND -> cancelAll(applicationContext)
            else -> { }
        }
    }

    /**
     * Extra keys and command codes shared by the senders and onHandleIntent, plus scheduling
     * helpers that can be called without a service instance.
     */
    companion object {
        const val KEY_COMMAND = "command"
        const val DISPATCH_COMMAND = 0x0
        const val KEY_NOTIFICATION_DATA = "notification_data"
        const val KEY_NOTIFICATION_BASE64_ENCODED = "notification_base64_encoded"
        const val DISPATCH_LIST_COMMAND = 0x1
        const val KEY_NOTIFICIATON_DATA_LIST = "notification_data_list"
        const val CANCEL_COMMAND = 0x2
        const val CANCEL_LIST_COMMAND = 0x3
        const val KEY_NOTIFICATION_ID = "notification_id"
        const val KEY_NOTIFICATION_IDS = "notification_ids"
        const val CANCEL_ALL_COMMAND = 0x4

        /**
         * Prefers the newer receiver when the app's manifest declares it and otherwise uses the
         * legacy class; Class.forName throws ClassNotFoundException if the chosen class is not on
         * the classpath.
         */
        internal fun getLocalPushReceiver(context: Context): Class<*> {
            val newPush = isReceiverDeclared(
                context,
                NPNOTIFICATION_RECEIVER_CLASS
            )
            return if (newPush) Class.forName(NPNOTIFICATION_RECEIVER_CLASS) else Class.forName(
                LEGACY_RECEIVER_CLASS
            )
        }

        /**
         * Scans the receivers registered for this package, requested with GET_RECEIVERS, for an
         * exact match on the fully qualified name; NameNotFoundException is logged and counts as
         * not declared.
         */
        private fun isReceiverDeclared(context: Context, receiverClassName: String): Boolean {
            try {
                val packageManager = context.packageManager
                val pi = packageManager.getPackageInfo(context.packageName, PackageManager.GET_RECEIVERS)

                // receivers is null when the package declares no receivers.
                if (pi.receivers != null) {
                    for (receiverInfo in pi.receivers) {
                        if (receiverInfo.name == receiverClassName) {
                            return true
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * 로컬 푸시 데이터를 보유하고 있는 리스트를 반환합니다.
         *
         * @return Shared Preference에 등록되어 있는 모든 데이터들
         */
        fun getLocalNotifications(context: Context): SparseArray<NUINotificationData?> {
            // An entry whose JSON failed to parse appears under its id with a null value.
            return GNPersistent.getAll(context)
        }

        /**
         * Shared Preference 에 저장된 모든 데이터를 일괄 삭제합니다.
         */
        @Deprecated("cancelAll(context) ")
        fun clearLocalNotifications(context: Context) {
            // Removes only the stored data; alarms already set with AlarmManager stay scheduled.
            GNPersistent.deleteAll(context)
        }

        /**
         * 로컬 푸시를 등록합니다. NUINotification을 생성 시 설정한 데이터를 기반으로
         * 로컬 푸시를 등록합니다. 등록 시 날짜 형태를 NUINotification의 PushType 별로 변경합니다. <br></br>
         * PushType 0 : 날짜를 그대로 조합하여 로컬 푸시를 등록합니다. 호출하는 시간에 따라 지난 시간 등록 시 호출이 발생되지 않습니다. <br></br>
         * PushType 1 : 현재 시간에 설정한 시간 값을 더하여 등록합니다.<br></br>
         * PushType 2 : 등록하는 시간으로 부터 5 초 이후로 등록합니다.<br></br>
         *
         * @param context   호출하고자 하는 ViewController의 activity context
         * @param alarmData 등록하고자 하는 로컬 푸시의 데이터 정보
         */
        fun dispatch(context: Context, alarmData: NUINotificationData) {
            // Starts from now, so a pushType other than 0, 1 or 2 leaves the alarm set for the
            // current moment.
            val cal = Calendar.getInstance()
            var alarmRegist = alarmData
            // Types 0 and 1 dereference time with !!, so a null time throws NullPointerException
            // for them.
            when (alarmData.pushType) {
                0 -> {
                    cal[Calendar.YEAR] = alarmData.time!!.year
                    // Stored months are 1-based: a month of 3 sets Calendar.MONTH to 2, which is
                    // March.
                    cal[Calendar.MONTH] = alarmData.time!!.month - 1 // month 0 ~ 11
                    cal[Calendar.DAY_OF_MONTH] = alarmData.time!!.day
                    cal[Calendar.HOUR_OF_DAY] = alarmData.time!!.hour
                    cal[Calendar.MINUTE] = alarmData.time!!.minute
                    cal[Calendar.SECOND] = alarmData.time!!.sec
                }
                1 -> {
                    // The fields are offsets added to now, and Calendar carries any overflow: at
                    // 10:50, a minute value of 20 gives 11:10.
                    cal.add(Calendar.YEAR, alarmData.time!!.year)
                    cal.add(Calendar.MONTH, alarmData.time!!.month)
                    cal.add(Calendar.DAY_OF_MONTH, alarmData.time!!.day)
                    cal.add(Calendar.HOUR_OF_DAY, alarmData.time!!.hour)
                    cal.add(Calendar.MINUTE, alarmData.time!!.minute)
                    cal.add(Calendar.SECOND, alarmData.time!!.sec)
                    // The stored copy holds the absolute moment just computed, with the month
                    // turned back to 1-based, instead of the offsets.
                    alarmRegist = NUINotificationData(
                        alarmData.notificationID,
                        alarmData.title,
                        alarmData.message,
                        alarmData.meta,
                        NUINotificationData.NXPLocalNotificationTime(
                            cal[Calendar.YEAR],
                            cal[Calendar.MONTH] + 1,
                            cal[Calendar.DAY_OF_MONTH],
                            cal[Calendar.HOUR_OF_DAY],
                            cal[Calendar.MINUTE],
                            cal[Calendar.SECOND]
                        ),
                        alarmData.confirmedNotification,
                        0
                    )
                }
                2 -> {
                    // Fires five seconds after this call, whatever the time fields hold.
                    cal.add(Calendar.SECOND, 5)
                }
            }

            //알람 등록 로그 추가
            ToyLog.d(Push.LOCAL_PUSH, "dispatch alarm regist calendar = $cal")
            // Stored before scheduling under notificationID, replacing any earlier entry with that
            // id.
            GNPersistent.safe(context, alarmRegist) // 등록함
            val appPush = getLocalPushReceiver(context)
            val alarmIntent = Intent(context, appPush)
            // The request code below is always 0, so the id used as action keeps each
            // notification's PendingIntent distinct; internalCancel builds the same action to
            // match it.
            alarmIntent.action = alarmRegist.notificationID.toString()
            alarmIntent.putExtra("id", alarmRegist.notificationID)
            // This is the userId of the current valid session, or null when there is none.
            alarmIntent.putExtra("npsn", NXToySessionManager.getInstance().validSession?.userId)
            // FLAG_UPDATE_CURRENT makes a second dispatch of the same id refresh the extras of the
            // existing PendingIntent.
            var pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
            // Android 12 and later require an explicit mutability flag on PendingIntents.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentFlags = pendingIntentFlags or PendingIntent.FLAG_IMMUTABLE
            }
            val pending = PendingIntent.getBroadcast(context, 0, alarmIntent, pendingIntentFlags)
            val service = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            try {
                // On Android 12+ without permission for exact alarms, this falls back to the
                // inexact set(), which the system may defer; otherwise it sets an exact alarm that
                // also fires in Doze.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !service.canScheduleExactAlarms()) {
                    service[AlarmManager.RTC_WAKEUP, cal.timeInMillis] = pending
                } else {
                    service.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.timeInMillis, pending)
                }
            } catch (e: Exception) {
                // Scheduling failures are only logged, and the data stored above remains.
                ToyLog.d(Push.LOCAL_PUSH, "AlarmManager.set() failed. error message : ${e.message}")
            }
        }
    }

    /**
     * 로컬 푸시를 Cancel 합니다. 등록 되어 있지 않은 로컬 푸시를 Cancel 시 이상은 발생되지 않습니다.
     *
     * @param context  로컬 푸시 데이터를 가져오기 위해 필요 합니다.
     * @param alarmIdx Cancel 할 로컬 푸시의 id
     */
    fun cancel(context: Context, alarmIdx: Int) {
        // Single, list and bulk cancels all go through internalCancel.
        internalCancel(context, alarmIdx)
    }

    /**
     * Shared Preference 에 저장된 로컬 푸시 데이터를 개별 Cancel 합니다.
     *
     * @param context 로컬푸시 데이터들의 Cancel 하고자 하는 ViewController 의 activity context
     */
    fun cancelAll(context: Context) {
        // Ids come from the stored entries, so only notifications that dispatch persisted are
        // cancelled, and they stay stored with a null time.
        val aws = getLocalNotifications(context)
        var key: Int
        // The size is read once; internalCancel rewrites preferences but not this SparseArray
        // snapshot.
        val size = aws.size()
        var i = 0

        while (i < size) {
            key = aws.keyAt(i)
            ToyLog.dd("KeyAt $key")
            internalCancel(context, key)
            i++
        }
    }

    /**
     * Clears the stored time and then cancels the alarm through a PendingIntent equal to the one
     * dispatch created.
     */
    private fun internalCancel(context: Context, alarmIdx: Int) {
        // 1. cancel 하기전에 Shared Preference 에 저장된 해당 데이터의 time 정보를 null 로 저장
        val pref = GNPersistent.get(context, "" + alarmIdx) // 읽어옴
        // Keeps the entry but nulls its time and saves it back under the same id.
        if (pref != null) {
            pref.time = null
            GNPersistent.safe(context, pref) // time 정보를 null로
        }

        // 2. 등록된 AlarmManger 를 Intent 기반으로 Cancel
        val appPush = getLocalPushReceiver(context)
        val cancelIntent = Intent(context, appPush)
        // The receiver class and id action must match dispatch's; extras play no part in
        // PendingIntent matching, and request code 0 also matches.
        cancelIntent.action = alarmIdx.toString()
        cancelIntent.putExtra("id", alarmIdx)

        var pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = pendingIntentFlags or PendingIntent.FLAG_IMMUTABLE
        }
        // Returns dispatch's PendingIntent if one exists; otherwise a new one is created and then
        // simply cancelled.
        val cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, pendingIntentFlags)

        // 3. 등록한 AlarmManager 제거
        val service = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        try {
            service.cancel(cancelPendingIntent)
            // Cancelling the PendingIntent itself also invalidates it for any other holder.
            cancelPendingIntent.cancel()
        } catch (e: Exception) {
            ToyLog.d(Push.LOCAL_PUSH, "AlarmManager.cancel() or PendingIntent.cancel() error message : ${e.message}")
        }
    }
}

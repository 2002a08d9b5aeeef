package com.callalin.platform.ui.localpush

import android.content.Context
import android.util.SparseArray
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * Stores notification data as JSON in SharedPreferences, keyed by the decimal string of
 * notificationID.
 */
object GNPersistent {
    private const val NOTIFICATION_DATA_PREF_NAME = "NotificationData"
    /**
     * Kept in its own preferences file, so deleteAll's clear() does not remove the receiver class
     * name.
     */
    private const val RECV_CLASS_NAME = "RECV_CLASS_NAME"

    /**
     * 저장 되어 있는 로컬 푸시 데이터를 반환합니다.
     * Dispatch 메소드 호출 시 등록한 NUINotificationData 타입의 데이터 정보가 Return 됩니다.
     *
     * @param Id 찾을 데이터의 id
     * @return id와 일치하는 데이터, 데이터를 읽을 수 없는 경우 null
     */
    fun get(context: Context, Id: String): NUINotificationData? {
        val pref = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        var alarm: NUINotificationData? = null
        try {
            ToyLog.dd("get NUINotificationData. ID:" + Id + ", alarmSettings: " + pref.getString(Id, "{}"))
            // A missing id parses "{}" instead of returning early; a parse failure is caught and
            // gives null.
            alarm = NXPJsonUtil.fromObject(pref.getString(Id, "{}"), NUINotificationData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return alarm
    }

    /**
     * 로컬 푸시 데이터를 Shared Preference에 안전하게 저장합니다.
     *
     * @param data 등록된 로컬 푸시를 알리는 로컬 푸시의 데이터 정보
     */
    fun safe(context: Context, data: NUINotificationData) {
        val pref = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // Saving the same notificationID again overwrites the earlier entry.
        editor.putString("" + data.notificationID, NXPJsonUtil.toJsonString(data))
        // commit() writes synchronously, so the data is on disk before the caller goes on to
        // schedule or cancel.
        editor.commit()
    }

    /**
     * Shared Preference에 안전하게 저장 되어 있는 로컬 푸시 데이터들을 반환합니다.
     *
     * @return Shared Preference 에 있는 모든 데이터들
     */
    fun getAll(context: Context): SparseArray<NUINotificationData?> {
        val pref = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val keys = pref.all.keys
        val notifications: SparseArray<NUINotificationData?> = SparseArray<NUINotificationData?>()
        var noti: NUINotificationData?
        for (key in keys) {
            try {
                // A bad entry is kept in the result as null rather than being skipped.
                noti = NXPJsonUtil.fromObject(pref.getString(key, "{}"), NUINotificationData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                noti = null
            }
            // Keys must be numeric; safe() always writes notificationID in decimal, so they parse
            // back to the same id.
            notifications.put(Integer.parseInt(key), noti)
        }

        return notifications
    }

    /**
     * Shared Preference에  등록 되어 있는 데이터를 삭제합니다.
     *
     * @param id 삭제할 데이터의 id
     */
    fun delete(context: Context, id: Int) {
        val pref = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.remove("" + id)
        edit.commit()
    }

    /**
     * Shared Preference 에 등록 되어있는 모든 데이터를 삭제 합니다.
     */
    fun deleteAll(context: Context) {
        val pref = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.clear()
        edit.commit()
    }

    fun saveReceiveClassName(context: Context, className: String?) {
        val pref = context.getSharedPreferences(RECV_CLASS_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(RECV_CLASS_NAME, className)
        editor.commit()
    }

    fun loadReceiveClassName(context: Context): String {
        val pref = context.getSharedPreferences(RECV_CLASS_NAME, Context.MODE_PRIVATE)
        // The default "" means getString never returns null here, which is why !! holds.
        return pref.getString(RECV_CLASS_NAME, "")!!
    }
}

/*
 * Hands out notification ids and PendingIntent request codes from two counters kept in one private
 * SharedPreferences file, and keeps a map of group summary ids to strings there as JSON. Every
 * counter read also writes the following value back with a synchronous commit, so two calls return
 * different numbers, even across a process restart.
 */
package com.callalin.platform.ui.push

import android.content.Context
import androidx.core.content.edit
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Notification ids, PendingIntent request codes and group summary ids, kept in
 * "NUINotificationPref". Each get of an id or request code hands out the next value.
 */
internal object NUINotificationSharedPreferenceUtils {
    private const val PREF_NAME = "NUINotificationPref"
    private const val KEY_NOTIFICATION_ID = "notificationId"
    private const val KEY_REQUEST_CODE = "requestCode"
    private const val KEY_GROUPS_INFO = "groupsInfo"

    /**
     * Ids start after the group summary range (NOTIFICATION_DEFAULT_ID) so a notification never
     * replaces a summary.
     */
    fun getCurrentNotificationId(context: Context): Int =
        next(context, KEY_NOTIFICATION_ID, NUINotificationManager.NOTIFICATION_DEFAULT_ID)

    fun getCurrentRequestCode(context: Context): Int = next(context, KEY_REQUEST_CODE, 0)

    /**
     * Returns the stored value, or start when nothing is stored yet, and saves value + 1. At
     * Int.MAX_VALUE it saves start instead, so for request codes the call after the one that
     * returned 2147483647 returns 0 rather than a negative number.
     */
    private fun next(context: Context, key: String, start: Int): Int {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val current = pref.getInt(key, start)
        pref.edit(commit = true) { putInt(key, if (current == Int.MAX_VALUE) start else current + 1) }
        return current
    }

    fun getGroupsInfo(context: Context): MutableMap<Int, String> {
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_GROUPS_INFO, null)
        val type = object : TypeToken<MutableMap<Int, String>>() {}.type
        // With no stored JSON the result is a new empty mutable map, so callers can put entries
        // into it and hand it back to setGroupsInfo.
        return json?.let { NXPJsonUtil.fromObject<MutableMap<Int, String>>(it, type) } ?: mutableMapOf()
    }

    fun setGroupsInfo(context: Context, groupsInfo: Map<Int, String>) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit(commit = true) {
            putString(KEY_GROUPS_INFO, NXPJsonUtil.toJsonString(groupsInfo))
        }
    }
}

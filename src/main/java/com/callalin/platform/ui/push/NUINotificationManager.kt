/*
 * Posts and cancels notifications and keeps one summary notification per group that has two or
 * more active non-banner notifications. notify posts the notification, then for non-banner groups
 * prunes stale groups and posts or refreshes the group summary. Group names map to integer ids
 * stored through NUINotificationSharedPreferenceUtils; each id doubles as the summary's
 * notification id, is taken from 1 to 999, and is freed once its group has no active
 * notifications. getChannelId picks and creates the channel on API 26 and up, based on the sound
 * name.
 */
package com.callalin.platform.ui.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import java.util.Locale

/**
 * Notification 및 NotificationChannel을 생성하는 로직을
 * 담당하는 클래스
 * 알림 표시 - notify, 그룹핑 - notifyGroupNotification, 제거 - cancel
 * 기능을 수행하는 클래스
 */
internal object NUINotificationManager {
    private const val NOTIFICATION_CHANNEL_ID_POSTFIX_ONE = "_general_default_one"
    private const val NOTIFICATION_CHANNEL_ID_POSTFIX_TWO = "_general_default_two"
    private const val NOTIFICATION_CHANNEL_ID_POSTFIX_THREE = "_general_default_three"
    private const val NOTIFICATION_CHANNEL_ID_POSTFIX_SILENT = "_general_default_silent"

    private const val NOTIFICATION_CHANNEL_DEFAULT = "default"
    private const val NOTIFICATION_CHANNEL_CUSTOM_SOUND_ONE = "custom_sound_1"
    private const val NOTIFICATION_CHANNEL_CUSTOM_SOUND_TWO = "custom_sound_2"
    private const val NOTIFICATION_CHANNEL_CUSTOM_SOUND_THREE = "custom_sound_3"
    private const val NOTIFICATION_CHANNEL_CUSTOM_SOUND_SILENT = "silent_sound"

    /**
     * Summary ids run from 1 until 1000, that is 1 to 999; NOTIFICATION_DEFAULT_ID 1001 lies
     * outside that range.
     */
    const val NOTIFICATION_DEFAULT_GROUP_ID = 1
    const val NOTIFICATION_GROUP_LIMIT = 1000
    const val NOTIFICATION_DEFAULT_ID = 1001
    /**
     * Groups whose name contains this keyword are never summarized and never counted.
     */
    const val NOTIFICATION_BANNER_KEYWORD = ".banner"

    // Notification 그룹화를 처리한다.
    private fun notifyGroupNotification(context: Context, notification: Notification) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        try {
            val notificationGroup = notification.group
            var lastGroupId = getNotificationGroupId(context, notificationGroup)
            // When the group already has an id its summary is skipped by the count, so a visible
            // summary does not push the total toward the threshold; a null group throws here and
            // lands in the catch below.
            val currentActivatedNotificationCount = getCurrentActivatedNotificationCount(context, notificationManager, notification.group!!)

            // Both branches need at least two active notifications: with no stored id one is left
            // alone, and with two or more an id is allocated.
            if (lastGroupId == null) {
                // default가 미표시일 경우 > 2건 미만인 경우는 그룹핑 하지 않는다
                if (currentActivatedNotificationCount <= 1) {
                    return
                }

                // Returns null when all 999 ids are taken, and then no summary is posted.
                lastGroupId = generateNotificationGroupIfNeeded(context, notification)
            } else {
                // default가 표시된 경우 > active된 알림이 계속 2건 미만인 경우는 그룹핑 하지 않는다
                if (currentActivatedNotificationCount < 2) {
                    return
                }
            }

            // The empty channel id is replaced below whenever getChannelId returns a non-empty
            // one.
            val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, "")
                .setSmallIcon(notification.icon)
                .setGroup(notificationGroup!!)
                .setGroupSummary(true)

            val summary = NXPApplicationConfigManager.getInstance().notificationGroupSummary

            if (summary == null || summary.isEmpty()) {
                ToyLog.d(Push.PUSH, "Summary string is empty or null.")
            } else {
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().setSummaryText(summary))
            }

            // A null sound yields the default channel; below API 26 the result is null and no
            // channel is set.
            val channelId = getChannelId(context, null)
            if (channelId != null && channelId.isNotEmpty()) {
                notificationBuilder.setChannelId(channelId)
            }

            // 그룹 ID를 얻지 못한 경우(null)에는 그룹 알림을 표시하지 않는다
            lastGroupId?.let {
                // Posting again under the same id replaces the earlier summary instead of adding a
                // second one.
                notificationManager.notify(it, notificationBuilder.build())
            }
        } catch (e: Exception) {
            ToyLog.d(Push.PUSH, "Current android SDK version is not included setGroupSummary Methods.")
        }
    }

    // SharedPreferences에 현재 Notification group 정보를 저장하는 메서드
    private fun generateNotificationGroupIfNeeded(context: Context, notification: Notification): Int? {
        // Returns the existing id if the group is already stored; otherwise takes the lowest free
        // id and persists the map, e.g. with ids 1, 2 and 4 in use the group gets 3.
        val groupsInfo = NUINotificationSharedPreferenceUtils.getGroupsInfo(context)
        groupsInfo.keys.forEach { key ->
            if (notification.group == groupsInfo[key]) {
                return key
            }
        }

        for (i in NOTIFICATION_DEFAULT_GROUP_ID until NOTIFICATION_GROUP_LIMIT) {
            if (!groupsInfo.containsKey(i)) {
                groupsInfo[i] = notification.group
                NUINotificationSharedPreferenceUtils.setGroupsInfo(context, groupsInfo)

                return i
            }
        }

        return null
    }

    /**
     * Linear scan of the stored map; returns the first key whose value equals the name, or null.
     */
    private fun getNotificationGroupId(context: Context, input: String): Int? {
        val contextGroupInfo = NUINotificationSharedPreferenceUtils.getGroupsInfo(context)
        contextGroupInfo.entries.forEach { entry ->
            if (entry.value == input) {
                return entry.key.toInt()
            }
        }

        return null
    }

    /**
     * Counts active notifications whose system group key contains the group name but not
     * ".banner", skipping the one whose id equals the group's stored id; a substring test is used
     * because the system group key wraps the name in other parts.
     */
    fun getCurrentActivatedNotificationCount(context: Context, notificationManager: NotificationManager, notificationGroup: String): Int {
        var resultCount = 0
        val activeNotifications = notificationManager.activeNotifications
        val notificationGroupId = getNotificationGroupId(context, notificationGroup)

        if (activeNotifications != null) {
            for (statusBarNotification in activeNotifications) {
                // 그룹 요약 알림을 제외하고, 해당 그룹에 속한 배너가 아닌 알림 수를 센다
                val tmpNotificationId = statusBarNotification.id
                val activatedNotificationGroupKey = statusBarNotification.groupKey

                if (notificationGroupId == null || tmpNotificationId != notificationGroupId) {
                    if (activatedNotificationGroupKey.contains(notificationGroup) &&
                        !activatedNotificationGroupKey.contains(NOTIFICATION_BANNER_KEYWORD)
                    ) {
                        resultCount++
                    }
                }
            }
        }

        return resultCount
    }

    /**
     * Drops stored groups with zero active notifications and cancels their summaries by id; a
     * group with one child left keeps its summary and id.
     */
    fun cancelInvalidGroupNotification(context: Context, notificationManager: NotificationManager) {
        // 그룹핑된 알림에 대한 ID를 저장한 Map
        val groupsInfo = NUINotificationSharedPreferenceUtils.getGroupsInfo(context)

        // Map에 존재하는 알림 그룹들 중에서 현재 표시되고 있는 알림 수를 체크
        groupsInfo.entries.removeIf { entry ->
            val (key, value) = entry
            
            val currentCount = getCurrentActivatedNotificationCount(context, notificationManager, value)

            // 현재 표시되고 있는 알림이 없다면 해당 Map entry 제거, 알림 취소
            if (currentCount == 0) {
                notificationManager.cancel(key)
                true
            } else {
                false
            }
        }

        NUINotificationSharedPreferenceUtils.setGroupsInfo(context, groupsInfo)
    }

    /**
     * Pruning after the cancel also removes a summary whose last child was just cancelled.
     */
    fun cancel(context: Context, notificationId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)

        cancelInvalidGroupNotification(context, notificationManager)
    }

    fun notify(context: Context, notification: Notification, notificationId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting first means the new notification is already in the active list when the group is
        // counted.
        notificationManager.notify(notificationId, notification)

        // Banner notifications skip both pruning and summary work.
        if (!notification.group.contains(NOTIFICATION_BANNER_KEYWORD)) {
            cancelInvalidGroupNotification(context, notificationManager)
            notifyGroupNotification(context, notification)
        }
    }

    @SuppressLint("DiscouragedApi")
    private fun isExistSoundFile(context: Context, fileName: String): Boolean {
        // getIdentifier returns 0 when no raw resource has that name.
        return context.resources.getIdentifier(fileName, "raw", context.packageName) != 0
    }

    /**
     * With sound "custom_sound_2" and an existing raw file the id becomes serviceId +
     * "_general_default_two"; any other case keeps the default id from NUIFcmUtil, and the channel
     * is created on each call before it is returned.
     */
    fun getChannelId(context: Context, sound: String?): String? {
        // Check SDK version (below 26)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }

        var nxpApplicationManager: NXPApplicationConfigManager

        // getInstance(true) throwing means the config manager is not set up yet, so the fallback
        // initializes it before the service id is read.
        try {
            nxpApplicationManager = NXPApplicationConfigManager.getInstance(true)
        } catch (e: Exception) {
            ToyLog.e(Push.PUSH, "In setChannelIdIfNeed, NXPApplicationConfigManager is not initialized. $e")

            nxpApplicationManager = NXPApplicationConfigManager.getInstance()
            nxpApplicationManager.initialize(NXPApplicationManager.getInstance())
        }

        val applicationServiceId = nxpApplicationManager.serviceId
        var channelId = NUIFcmUtil.getDefaultChannelId()
        var customNotificationChannel = ""

        // Check exist the raw file
        if (sound != null && sound.isNotEmpty() && isExistSoundFile(context, sound)) {
            val soundLowerCase = sound.lowercase(Locale.getDefault())
            // A raw file with any other name keeps the default channel and an empty custom sound.
            when (soundLowerCase) {
                NOTIFICATION_CHANNEL_CUSTOM_SOUND_ONE -> {
                    channelId = "$applicationServiceId$NOTIFICATION_CHANNEL_ID_POSTFIX_ONE"
                    customNotificationChannel = NOTIFICATION_CHANNEL_CUSTOM_SOUND_ONE
                }
                NOTIFICATION_CHANNEL_CUSTOM_SOUND_TWO -> {
                    channelId = "$applicationServiceId$NOTIFICATION_CHANNEL_ID_POSTFIX_TWO"
                    customNotificationChannel = NOTIFICATION_CHANNEL_CUSTOM_SOUND_TWO
                }
                NOTIFICATION_CHANNEL_CUSTOM_SOUND_THREE -> {
                    channelId = "$applicationServiceId$NOTIFICATION_CHANNEL_ID_POSTFIX_THREE"
                    customNotificationChannel = NOTIFICATION_CHANNEL_CUSTOM_SOUND_THREE
                }
                NOTIFICATION_CHANNEL_CUSTOM_SOUND_SILENT -> {
                    channelId = "$applicationServiceId$NOTIFICATION_CHANNEL_ID_POSTFIX_SILENT"
                    customNotificationChannel = NOTIFICATION_CHANNEL_CUSTOM_SOUND_SILENT
                }
            }
        }

        // Create notification channel
        NUIFcmUtil.createNotificationChannel(context, channelId, "General Notifications", customNotificationChannel)

        return channelId
    }
}

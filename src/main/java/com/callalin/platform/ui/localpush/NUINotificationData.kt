/*
 * Holds one local push, converts its trigger time to a Calendar, and gives a decoded copy of the
 * Base64-encoded text. toString writes the whole object as JSON, falling back to "{}" when
 * serialisation yields null.
 */
package com.callalin.platform.ui.localpush

import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import java.util.Calendar

/**
 * A local push as the game dispatches it and GNPersistent stores it (JSON, keyed by
 * notificationID). pushType: 0 absolute time, 1 offset from now, 2 five seconds from now.
 */
data class NUINotificationData @JvmOverloads constructor(
    val notificationID: Int = 0,
    val title: String? = "",
    val message: String? = "",
    val meta: String? = "",
    var time: NXPLocalNotificationTime? = null,
    var confirmedNotification: Boolean = false,
    val pushType: Int = 2
) {
    override fun toString(): String = NXPJsonUtil.toJsonString(this) ?: "{}"

    data class NXPLocalNotificationTime(
        val year: Int = 0,
        val month: Int = 0,
        val day: Int = 0,
        val hour: Int = 0,
        val minute: Int = 0,
        val sec: Int = 0
    ) {
        /**
         * The moment this time stands for: absolute fields for pushType 0 (month 1 to 12), else
         * an offset from now.
         */
        fun getCalendarTime(pushType: Int): Calendar = Calendar.getInstance().apply {
            // Calendar months start at 0, so month 3 becomes March, and the milliseconds keep
            // their value from now. Any other pushType adds each field to now; for example, hour 1
            // and minute 30 give now plus 90 minutes.
            if (pushType == 0) {
                set(year, month - 1, day, hour, minute, sec)
            } else {
                add(Calendar.YEAR, year)
                add(Calendar.MONTH, month)
                add(Calendar.DAY_OF_MONTH, day)
                add(Calendar.HOUR_OF_DAY, hour)
                add(Calendar.MINUTE, minute)
                add(Calendar.SECOND, sec)
            }
        }
    }

    companion object {
        /**
         * Engines send title, message and meta Base64 encoded; this gives the plain copy.
         */
        @JvmStatic
        fun decode(data: NUINotificationData): NUINotificationData = data.copy(
            title = data.title?.let { NXStringUtil.base64DecodeStr(it) },
            message = data.message?.let { NXStringUtil.base64DecodeStr(it) },
            meta = data.meta?.let { NXStringUtil.base64DecodeStr(it) }
        )
    }
}

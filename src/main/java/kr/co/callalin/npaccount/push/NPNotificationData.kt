/*
 * Models one notification with texts, a mutable optional time split into date and clock fields, a
 * confirmation flag and a push type.
 */
package kr.co.callalin.npaccount.push

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NPNotificationData @JvmOverloads constructor(
    val notificationID: Int = 0,

    val title: String? = "",

    val message: String? = "",

    val meta: String? = "",

    var time: NPLocalNotificationTime? = null,

    var confirmedNotification: Boolean = false,

    val pushType: Int = LOCAL_PUSH_TYPE_NOW
) {
    /**
     * Falls back to an empty JSON object when serialization yields null.
     */
    override fun toString(): String = NXPJsonUtil.toJsonString(this) ?: "{}"

    companion object {
        /**
         * Allowed pushType values; the constructor default is 2.
         */
        const val LOCAL_PUSH_TYPE_ON = 0
        const val LOCAL_PUSH_TYPE_AFTER = 1
        const val LOCAL_PUSH_TYPE_NOW = 2
    }

    data class NPLocalNotificationTime(
        val year: Int = 0,
        val month: Int = 0,
        val day: Int = 0,
        val hour: Int = 0,
        val minute: Int = 0,
        val sec: Int = 0
    )
}

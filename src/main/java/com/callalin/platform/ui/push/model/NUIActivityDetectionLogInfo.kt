/*
 * Records activity-detection details for one push. Every field has a default, so an instance can
 * be built empty.
 */
package com.callalin.platform.ui.push.model

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NUIActivityDetectionLogInfo(
    val isActivityDetection : Boolean = false,
    val serverToClientTime: String = "",
    var notificationTime : String = "",
    var previousActionInfo: String = "UNKNOWN",
    var afterActionInfo: String = "UNKNOWN",
    var isPushTimeout: Boolean = false
) {
    /**
     * Joins the two action fields with an arrow, giving "UNKNOWN -> UNKNOWN" until either field is
     * set.
     */
    fun getActionInfo(): String {
        return "$previousActionInfo -> $afterActionInfo"
    }
    /**
     * Serializes this object to JSON and falls back to "{}" when the util returns null.
     */
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}

/*
 * Push notification log categories, reported with major "Push" and the constant name as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Push : NXPLogCategory {
    PUSH,
    RICH_PUSH,
    LOCAL_PUSH,
    ACTIVITY_DETECTION_PUSH;

    override val sub: String = this.name
}

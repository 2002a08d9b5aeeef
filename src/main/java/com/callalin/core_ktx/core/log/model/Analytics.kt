/*
 * Analytics log categories, reported with major "Analytics" and the constant name as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Analytics: NXPLogCategory {
    NXLOG,
    EVENT_KEYS,
    CRASHLYTICS;

    override val sub: String = this.name
}

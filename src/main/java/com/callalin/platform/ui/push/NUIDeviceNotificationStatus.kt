/*
 * Three device notification states, each paired with an integer code; Unknown is -1.
 */
package com.callalin.platform.ui.push

enum class NUIDeviceNotificationStatus(
    val code: Int,
) {
    Unknown(-1),
    Denied(1),
    Authorized(2),
}

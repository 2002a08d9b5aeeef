/*
 * Three values: one success and two refusals, each naming the permission that blocked it.
 */
package com.callalin.tfdc.notification

/**
 * Outcome of registering a local (research end) notification.
 */
enum class TCLocalNotificationRegisterState {
    REGISTERED,
    NOTIFICATION_PERMISSION_DENIED,
    ALARM_PERMISSION_DENIED
}

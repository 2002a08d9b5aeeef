/*
 * Stamp delivery types, each paired with the string it is sent as in rawValue.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp

enum class NXPStampDeliveryType(val rawValue: String) {
    Normal("NORMAL"),
    Restore("RESTORE")
}

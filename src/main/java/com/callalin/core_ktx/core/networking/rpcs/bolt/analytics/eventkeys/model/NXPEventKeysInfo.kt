/*
 * Holds an event title and that event's key for each of three vendors, chosen by a vendor string.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model

data class NXPEventKeysInfo(
    val title: String,
    val fAKey: String,
    val nxLogKey: String,
    val adjustKey: String
) {

    /**
     * Compares vendorType exactly against the companion constants, so any other value, such as
     * "NXLOGKEY", returns an empty string.
     */
    fun getEventKeyWithVendor(vendorType: String): String {
        return when (vendorType) {
            NXLogKey -> nxLogKey
            FirebaseAnalyticsKey -> fAKey
            AdjustKey -> adjustKey
            else -> ""
        }
    }

    companion object {
        const val FirebaseAnalyticsKey = "fAKey"
        const val NXLogKey = "nxLogKey"
        const val AdjustKey = "adjustKey"
    }


}

/*
 * Adds a time-sync flag, a country name and a formatted creation time to a log's map, serializes
 * it and passes the string to the single registered observer. With no observer set, logs are
 * silently dropped.
 */
package com.callalin.datasdk.delivery

import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.util.NPAConvertUtil
import com.callalin.datasdk.util.NXDLogger

internal object NXDDeliveryManager {
    var observer: Observer? = null

    fun deliveryNXLog(
        logTime: Long,
        log: NXPLog,
        timeSync: Boolean,
        timeDiff: Long,
        countryName: String?,
    ) {
        val currentObserver = observer ?: return

        try {
            // Copies into a new mutable map so the added keys do not alter log.log.
            val deliveryLog = log.log.toMutableMap()

            deliveryLog["timesync"] = timeSync
            deliveryLog["countryname"] = countryName
            // createdate is logTime shifted by timeDiff; for example, 1000 + 250 formats 1250.
            deliveryLog["createdate"] = NPAConvertUtil.convertToTimeString(logTime + timeDiff)

            currentObserver.onDeliver(NPAConvertUtil.convertMapToString(deliveryLog))
        } catch (e: Exception) {
            NXDLogger.e("Got an Error when nxlog serialize. stack : $e")
        }
    }

    fun interface Observer {
        fun onDeliver(jsonString: String?)
    }
}

/*
 * Stateless helpers that write metadata into a log's content map and pull file names or ids out of
 * a list of log rows.
 */
package com.callalin.datasdk.storage.mapper

import com.callalin.datasdk.storage.NPALogModel
import com.callalin.datasdk.util.NPAConvertUtil

object NPALogMapper {
    /**
     * The same fields that NXDDeliveryManager adds when a log is delivered.
     */
    fun mapTimeSyncAndCurrentTime(logContents: MutableMap<String, Any?>, timeSync: Boolean, currentTime: Long) {
        // Overwrites existing keys; createdate is the UTC text of currentTime, so 0 gives
        // 1970-01-01T00:00:00.000Z.
        logContents["timesync"] = timeSync
        logContents["createdate"] = NPAConvertUtil.convertToTimeString(currentTime)
    }

    fun mapToCountryName(logContents: MutableMap<String, Any?>, countryName: String?) {
        // A null country is stored as a null value, not left out.
        logContents["countryname"] = countryName
    }

    /**
     * Both mappers keep the input order, one entry per model.
     */
    fun mapToLogFileName(logModels: List<NPALogModel>): List<String> = logModels.map { it.logFileName }

    fun mapToLogId(logModels: List<NPALogModel>): List<Long> = logModels.map { it.logId }
}

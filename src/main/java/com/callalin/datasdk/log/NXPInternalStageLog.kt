/*
 * Holds one internal stage event and turns its fields into the key-value body kept by NXPLog.
 * createLogBody always writes the stage code, the comment and the stage recorded by the previous
 * call. It adds request and error details only when they are set, then stores this stage as the
 * previous one for the next log.
 */
package com.callalin.datasdk.log

import com.callalin.datasdk.util.NPALogger
import kotlin.jvm.JvmOverloads

/**
 * By default this is an external log of the InternalStage type with summary type 2.
 */
class NXPInternalStageLog @JvmOverloads constructor(
    isExternalLog: Boolean = true,
    logType: String = NXPNXLogType.InternalStage.logType,
    summaryType: Int = 2
) : NXPLog(isExternalLog, logType, summaryType) {
    var stageCode = 0
    var comment = ""
    var requestCount = 0
    var requestTime: String? = null
    var elapsedTime: String? = null
    var errorCode = 0
    var error: String? = null
    /**
     * Example: for stages 1000 then 1001 built in that order, the first body has prev stage -3 and
     * the second has 1000. Always returns true.
     */
    override fun createLogBody(): Boolean {
        NPALogger.i("setLogBody in $logType")
        val info: MutableMap<String, Any> = mutableMapOf(
            KEY_INTERNAL_STAGE_CODE to stageCode,
            KEY_INTERNAL_STAGE_PREV_CODE to internalPrevStage,
            KEY_INTERNAL_STAGE_COMMENT to comment
        )
        // Zero counts as unset and is left out.
        if (requestCount != 0) {
            info[KEY_INTERNAL_STAGE_REQUEST_COUNT] = requestCount
        }
        requestTime?.let {
            info[KEY_INTERNAL_STAGE_REQUEST_TIME] = it
        }
        elapsedTime?.let {
            info[KEY_INTERNAL_STAGE_ELAPSED_TIME] = it
        }
        // The error code is written only together with a non-null error message; an errorCode set
        // with no error is dropped.
        error?.let {
            info[KEY_INTERNAL_STAGE_ERROR_CDOE] = errorCode
            info[KEY_INTERNAL_STAGE_ERROR] = it
        }
        internalPrevStage = stageCode
        logBody.putAll(info)
        return true
    }

    companion object {
        private const val KEY_INTERNAL_STAGE_PREV_CODE = "datasdk_prevstage"
        private const val KEY_INTERNAL_STAGE_CODE = "datasdk_stage"
        private const val KEY_INTERNAL_STAGE_COMMENT = "datasdk_comment"
        private const val KEY_INTERNAL_STAGE_REQUEST_COUNT = "datasdk_requestcount"
        private const val KEY_INTERNAL_STAGE_REQUEST_TIME = "datasdk_requesttime"
        private const val KEY_INTERNAL_STAGE_ELAPSED_TIME = "datasdk_elapsedtime"
        private const val KEY_INTERNAL_STAGE_ERROR_CDOE = "datasdk_errorcode"
        private const val KEY_INTERNAL_STAGE_ERROR = "datasdk_errormessage"
        /**
         * Shared by all instances and updated here without a lock, so callers must serialize body
         * creation; the first body built in a process reports -3.
         */
        private var internalPrevStage = -3
    }
}

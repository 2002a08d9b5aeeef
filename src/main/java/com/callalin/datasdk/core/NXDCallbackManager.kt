/*
 * Turns an error code into an analytics result and hands it to a callback supplied by the caller.
 * callbackHandler decides success only by whether the code equals SUCCESS. createAnalyticsResult
 * then fills in the code and readable text for failures only, and getErrorText maps each listed
 * code to a fixed message. Nothing is stored between calls.
 */
package com.callalin.datasdk.core

import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.util.NXDErrorUtil

object NXDCallbackManager {
    /**
     * When isSuccess is true, errorCode is ignored, so a success result carries only the flag; for
     * example, (true, UNKNOWN_ERROR) still yields success with no code or text set.
     */
    fun createAnalyticsResult(isSuccess: Boolean, errorCode: NXDErrorUtil) = NXDAnalyticsResult().apply {
        success = isSuccess

        if (!isSuccess) {
            // The this@apply label is needed because the errorCode parameter shadows the result's
            // errorCode property.
            this@apply.errorCode = errorCode.code
            this@apply.errorText = getErrorText(errorCode)
        }
    }

    fun callbackHandler(
        callback: Callback?,
        errorCode: NXDErrorUtil,
    ) {
        // A null callback makes the call a no-op, and no result object is built.
        if (callback == null) {
            return
        }
        callback.onResult(createAnalyticsResult(errorCode == NXDErrorUtil.SUCCESS, errorCode))
    }

    /**
     * Codes not listed here fall through to the else branch.
     */
    private fun getErrorText(errorCode: NXDErrorUtil) = when (errorCode) {
        NXDErrorUtil.UNKNOWN_ERROR                          -> "Unknown Error"
        NXDErrorUtil.NXLOG_NOT_INITIALIZE                   -> "NXLog initialization process not completed."
        NXDErrorUtil.NXLOG_INVALID_PARAMETER                -> "Parameter is invalid"
        NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE       -> "Parameter key or type is null or empty."
        NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO     -> "Parameter value or info is null or empty."
        NXDErrorUtil.NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP -> "Parameter info failed to convert string to map."
        NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_LOG        -> "Dev log level is OFF or lower than Setting Level."
        NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_MESSAGE    -> "Developed Message is null or empty."
        NXDErrorUtil.NXLOG_INVALID_PARAMETER_STAGE_CODE     -> "Log Code is invalid."
        NXDErrorUtil.NXLOG_INVALID_PARAMETER_CUSTOM_TYPE    -> "Type is not defined."
        NXDErrorUtil.NXLOG_DB_ENQUEUE_FAILED                -> "The task of enqueuing logs to the database has failed."
        NXDErrorUtil.NXLOG_USER_NOT_LOGIN                   -> "User is not logged in."
        NXDErrorUtil.NXLOG_META_OFF_SEND_LOG                -> "Meta of send log is off."
        else                                     -> ""
    }

    fun interface Callback {
        fun onResult(analyticsResult: NXDAnalyticsResult)
    }
}

package com.callalin.platform.stat.result

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.datasdk.NXDAnalyticsResult

/**
 * A data SDK result in the SDK's result form: its error code, text and detail.
 */
class NPAnalyticsResult(analyticsResult: NXDAnalyticsResult) :
    NXToyResult(analyticsResult.errorCode, analyticsResult.errorText, analyticsResult.errorDetail)

/*
 * Declares the one logging call that concrete loggers implement. It takes a level, an optional
 * category, a test code, a message, a feature map and stack trace info.
 */
package com.callalin.core_ktx.core.log.logger

import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo

abstract class NXPLogger {
    abstract fun addLog(
        logLevel: NXPLogLevel,
        category: NXPLogCategory?,
        integrationTestCode: String?,
        message: String?,
        featureMap: Map<Any, Any?>?,
        stackTraceInfo: NXPStackTraceInfo
    )
}

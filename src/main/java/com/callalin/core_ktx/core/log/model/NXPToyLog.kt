/*
 * Pairs one log message with its NXPLogLevel as a single immutable record.
 */
package com.callalin.core_ktx.core.log.model

import com.callalin.core_ktx.core.log.constant.NXPLogLevel

data class NXPToyLog(
    val logLevel: NXPLogLevel,
    val log: String
)

/*
 * Caller location for a log line, rendered as "[className methodName lineNumber]"; each field is
 * blank by default and lineNumber is kept as text.
 */
package com.callalin.core_ktx.core.log.model

data class NXPStackTraceInfo(
    val className: String = "",
    val methodName: String = "",
    val lineNumber: String = "",
) {
    override fun toString(): String = "[$className $methodName $lineNumber]"
}

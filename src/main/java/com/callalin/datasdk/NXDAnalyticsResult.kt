/*
 * Holds an operation's error code, text, detail and success flag, which defaults to false.
 */
package com.callalin.datasdk

data class NXDAnalyticsResult(
    var errorCode: Int = 0,
    var errorText: String = "",
    var errorDetail: String = "",
    var success: Boolean = false
)

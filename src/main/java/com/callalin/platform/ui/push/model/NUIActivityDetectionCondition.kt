/*
 * Holds a before and after value plus a mutable detected flag that defaults to false.
 */
package com.callalin.platform.ui.push.model

data class NUIActivityDetectionCondition(
    val before : String,
    val after : String,
    var isPreviousActivityDetected: Boolean = false
)

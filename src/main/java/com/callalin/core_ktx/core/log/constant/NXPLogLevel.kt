/*
 * Pairs each of five log levels with an integer from 1 through 5.
 */
package com.callalin.core_ktx.core.log.constant

enum class NXPLogLevel(val value: Int) {
    DEVELOP(1),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    ERROR(5)
}

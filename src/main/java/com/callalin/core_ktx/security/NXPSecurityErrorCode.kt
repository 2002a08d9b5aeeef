/*
 * Maps security error cases to integer codes; it has one entry so far.
 */
package com.callalin.core_ktx.security

enum class NXPSecurityErrorCode(val code:Int) {
    // 보안
    TRUSTED_DEVICE_CONSOLE_OFF(202601),
}

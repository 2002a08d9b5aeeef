/*
 * Security feature log categories, reported with major "Security" and the constant name as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Security: NXPLogCategory {
    NGSM,
    NGSX,
    OTP,
    TRUSTED_DEVICE,
    GS_API_KEYS;

    override val sub: String = this.name
}

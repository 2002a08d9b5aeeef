/*
 * Pairs a trusted-device status type with its accompanying token string.
 */
package kr.co.callalin.npaccount.security.device.internal

internal data class TrustedDeviceStatus(
    val type: TrustedDeviceStatusType,
    val npToken: String
)

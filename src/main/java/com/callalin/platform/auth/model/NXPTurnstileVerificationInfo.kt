/*
 * Declares the two token strings that NXPTurnstileProviderAuthenticationInfo supplies.
 */
package com.callalin.platform.auth.model

interface NXPTurnstileVerificationInfo {
    val cfToken: String
    val cfAltToken: String
}

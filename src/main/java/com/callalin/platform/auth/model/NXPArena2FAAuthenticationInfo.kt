/*
 * Declares a user id, token, device identifier and integer state, with platformType fixed to
 * "arena" unless overridden.
 */
package com.callalin.platform.auth.model

interface NXPArena2FAAuthenticationInfo {
    val platformUserId: String
    val securityToken: String
    val deviceIdentifier: String
    val securityState: Int
    val platformType: String get() = "arena"
}

/*
 * Copies login type, id, password chars, email, fbBizToken and refreshToken from a wrapped
 * NXPProviderAuthenticationInfo into the superclass. Adds the NXPArena2FAAuthenticationInfo
 * fields, with securityState defaulting to 0.
 */
package com.callalin.platform.auth.model

import kotlinx.parcelize.Parcelize

@Parcelize
class NXPArenaProviderAuthenticationInfo(
    val authenticationInfo: NXPProviderAuthenticationInfo,
    override val platformUserId: String,
    override val securityToken: String,
    override val deviceIdentifier: String,
    override val securityState: Int = 0,
) : NXPProviderAuthenticationInfo(
    authenticationInfo.loginType,
    authenticationInfo.id,
    authenticationInfo.passwordChars,
    authenticationInfo.email,
    authenticationInfo.fbBizToken,
    authenticationInfo.refreshToken,
), NXPArena2FAAuthenticationInfo

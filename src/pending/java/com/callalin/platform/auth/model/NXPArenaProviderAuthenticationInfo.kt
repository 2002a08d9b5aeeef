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
    loginType = authenticationInfo.loginType,
    id = authenticationInfo.id,
    passwordChars = authenticationInfo.passwordChars,
    email = authenticationInfo.email,
    fbBizToken = authenticationInfo.fbBizToken,
    refreshToken = authenticationInfo.refreshToken,
), NXPArena2FAAuthenticationInfo

/*
 * Copies login type, id, password chars, email and fbBizToken, but not refreshToken, from a
 * wrapped NXPProviderAuthenticationInfo into the superclass. Keeps realLoginType apart from the
 * inherited loginType.
 */
package com.callalin.platform.auth.model

import android.os.Parcelable
import com.callalin.core.requestpostman.constants.NXToyLoginType
import kotlinx.parcelize.Parcelize

@Parcelize
class NXPProxyProviderAuthenticationInfo(
    private val realAuthInfo: NXPProviderAuthenticationInfo,
    override val realLoginType: NXToyLoginType
) : NXPProviderAuthenticationInfo(
        realAuthInfo.loginType,
        realAuthInfo.id,
        realAuthInfo.passwordChars,
        realAuthInfo.email,
        realAuthInfo.fbBizToken
), NXPNexonPlayAuthenticationInfo, Parcelable

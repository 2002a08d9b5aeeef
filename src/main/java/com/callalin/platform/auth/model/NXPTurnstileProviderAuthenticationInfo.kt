/*
 * Wraps a provider auth info, copying seven of its fields including ticket. Adds two tokens: one
 * that can be read once, and one that can fall back to a nested wrapper.
 */
package com.callalin.platform.auth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NXPTurnstileProviderAuthenticationInfo(
    private val authInfo: NXPProviderAuthenticationInfo,
    private var _cfToken: String? = null,
    private var _cfAltToken: String? = null
) : NXPProviderAuthenticationInfo(
        authInfo.loginType,
        authInfo.id,
        authInfo.passwordChars,
        authInfo.email,
        authInfo.fbBizToken,
        authInfo.refreshToken,
        authInfo.ticket
), NXPTurnstileVerificationInfo, Parcelable {

    /**
     * orEmpty() takes the value before apply clears the field, so only the first read returns the
     * token. Because Parcelize writes _cfToken, parceling after a read carries null.
     */
    override val cfToken: String get() = _cfToken.orEmpty().apply { _cfToken = null }

    /**
     * Falls back only when the wrapped info is also this class, and the lookup repeats down a
     * chain of such wrappers.
     */
    override val cfAltToken: String get() = when {
        _cfAltToken.isNullOrEmpty() && (authInfo is NXPTurnstileProviderAuthenticationInfo) -> (authInfo as NXPTurnstileVerificationInfo).cfAltToken
        else -> _cfAltToken.orEmpty()
    }

}

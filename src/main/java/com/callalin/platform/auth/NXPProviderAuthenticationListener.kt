/*
 * Passed to NXPSignIn.signIn; onSuccess carries an NXPProviderAuthenticationInfo, and onFailure
 * carries an NXPAuthError with the provider's code and texts.
 */
package com.callalin.platform.auth

import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo

/**
 * Gets the outcome of one provider sign-in: the provider's credentials, or the error.
 */
interface NXPProviderAuthenticationListener {
    fun onSuccess(authenticationInfo: NXPProviderAuthenticationInfo)

    fun onFailure(error: NXPAuthError)
}

package com.callalin.platform.auth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Credentials whose sign-in is not finished yet: the server answered errorCode (e.g. the account
 * is being withdrawn until withdrawExpiresIn), and the credentials are kept to sign in again.
 */
@Parcelize
class NXPPendingAuthenticationInfo(
    val authenticationInfo: NXPProviderAuthenticationInfo,
    val withdrawExpiresIn: Long,
    val errorCode: Int
) : Parcelable

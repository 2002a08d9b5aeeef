/*
 * Declares the operations a login view delegates, grouped as sign-in by provider code or by
 * pending or supplied authentication info, account change and sign-out, removal of local
 * credentials and guest IDs, and several dialogs and web pages. Sign-in style calls report back
 * through a lambda that takes an NXToyResult, while sign-out calls use a nullable
 * NUILegacyListener.
 */
package com.callalin.platform.ui.auth.delegate

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener

internal interface NUILoginViewDelegate {
    fun signInWithPendingAuthenticationInfo(activity: Activity, loginListener: (NXToyResult) -> Unit)

    fun signInWithAuthInfo(
        activity: Activity,
        authInfo: NXPProviderAuthenticationInfo,
        loginListener: (NXToyResult) -> Unit
    )

    fun loginWithType(
        activity: Activity,
        providerCode: Int,
        loginListener: (NXToyResult) -> Unit
    )

    fun changeAccount(
        activity: Activity,
        providerCode: Int,
        loginListener: (NXToyResult) -> Unit
    )

    fun internalSignOut(listener: NUILegacyListener?)

    fun signOut(activity: Activity, listener: NUILegacyListener?)

    fun deleteGuestUserId()

    fun deleteLocalCredential(activity: Activity)

    fun showTermsAndPrivacyPolicyWeb(
        activity: Activity,
        clickedText: String,
        termsLinkText: String
    )

    fun showLoginHistoryDialog(activity: Activity)

    fun showBannedUserPopup(activity: Activity, result: NXToyResult)

    /**
     * Pairs with removePrimaryPlatformChangeObserver, and a registered observer receives the
     * primary platform type as a string.
     */
    fun addPrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver)

    fun removePrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver)

    fun disconnectAuthProvider(initialProviderCode: Int)

    /**
     * Takes separate success and failure callbacks instead of an NXToyResult listener, and the
     * failure callback gets an error code and a message that may be null.
     */
    fun showArenaMigrationDialog(
        activity: Activity,
        result: NXToyResult,
        lastTriedProviderCode: Int,
        successCallback: () -> Unit,
        failCallback: (errorCode: Int, errorMessage: String?) -> Unit
    )

    fun showResetPasswordViewForSModeUser(activity: Activity, loginListener: (NXToyResult) -> Unit)

    fun showResetPasswordViewForNModeUser(activity: Activity, loginListener: (NXToyResult) -> Unit)

}

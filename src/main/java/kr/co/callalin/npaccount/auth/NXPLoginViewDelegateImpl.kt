/*
 * Implements the login screen's delegate mostly by forwarding each request to the NXToyAuthManager
 * singleton and wrapping its callbacks so results reach the caller's lambda or legacy listener. A
 * few methods open UI directly instead: the login-history dialog, the Arena migration dialog, the
 * banned-user popup and the terms or policy web page. Only the migration path calls
 * NXToySessionManager directly. It installs the credential from a login result before showing the
 * dialog, and discards it when the dialog reports completion or failure.
 */
package kr.co.callalin.npaccount.auth

import android.app.Activity
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil
import kr.co.callalin.mdev.android.web.NXPWebInfo
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import kr.co.callalin.npaccount.board.NXBoardManager
import kr.co.callalin.npaccount.services.NXPBanUserHandler
import kr.co.callalin.toy.android.ui.auth.arena.migration.NUIArenaAccountMigrationDialog
import kr.co.callalin.toy.android.ui.auth.history.NXPLoginHistoryAlertType
import kr.co.callalin.toy.android.ui.auth.history.NXPLoginHistoryDialog

/**
 * 로그인 화면과 통신할 Delegator
 */
internal class NXPLoginViewDelegateImpl : NUILoginViewDelegate {
    override fun signInWithPendingAuthenticationInfo(
        activity: Activity,
        loginListener: (result: NXToyResult) -> Unit
    ) {
        // Each login-style method here wraps the caller's listener in a lambda that passes the
        // result on unchanged.
        NXToyAuthManager.getInstance().signInWithPendingAuthenticationInfo(
            activity,
            { result -> loginListener(result) }
        )
    }

    override fun disconnectAuthProvider(initialProviderCode: Int) {
        // The manager receives null as its second argument, so nothing is reported back to the
        // caller of this method.
        NXToyAuthManager.getInstance().disconnectAuthProvider(initialProviderCode, null)
    }

    override fun deleteLocalCredential(activity: Activity) {
        // Only the application context is handed on, not the activity itself.
        NXToyAuthManager.getInstance()
            .deleteLocalCredential(activity.applicationContext)
    }

    override fun showLoginHistoryDialog(activity: Activity) {
        // The dialog is opened in its AGREE alert type.
        NXPLoginHistoryDialog.newInstance(
            activity,
            NXPLoginHistoryAlertType.AGREE
        ).showDialog(activity, "NPDialogBase")
    }

    override fun deleteGuestUserId() {
        NXToyAuthManager.getInstance().deleteGuestUserId()
    }

    override fun signInWithAuthInfo(
        activity: Activity,
        authInfo: NXPProviderAuthenticationInfo,
        loginListener: (NXToyResult) -> Unit
    ) {
        NXToyAuthManager.getInstance().postSignInRequest(
            authInfo,
            activity,
            { result -> loginListener(result) }
        )
    }

    override fun loginWithType(
        activity: Activity,
        providerCode: Int,
        loginListener: (NXToyResult) -> Unit
    ) {
        NXToyAuthManager.getInstance().loginWithType(
            activity,
            providerCode,
            { result -> loginListener(result) }
        )
    }

    override fun internalSignOut(listener: NUILegacyListener?) {
        // A null listener is tolerated: the safe call simply drops the result.
        NXToyAuthManager.getInstance().internalSignOut { result -> listener?.onResult(result) }
    }

    override fun changeAccount(
        activity: Activity,
        providerCode: Int,
        loginListener: (NXToyResult) -> Unit
    ) {
        NXToyAuthManager.getInstance().changeAccount(
            activity,
            providerCode,
            { result -> loginListener(result) }
        )
    }

    override fun showArenaMigrationDialog(
        activity: Activity,
        result: NXToyResult,
        lastTriedProviderCode: Int,
        successCallback: () -> Unit,
        failCallback: (errorCode: Int, errorMessage: String?) -> Unit
    ) {
        // Only a ToyLoginResult carries the previous-account fields and the token that the
        // migration dialog needs. Any other result type is only logged, and neither
        // successCallback nor failCallback is invoked.
        if (result is ToyLoginResult) {
            // The guid and token from the sign-in result are pushed into the session before the
            // dialog opens, so the session holds that credential while the migration runs.
            val signInResult = result.result.apply {
                NXToySessionManager.getInstance()
                    .onUpdateCredential(
                        NXPAuthRequestCredential(
                            guid,
                            token
                        )
                    )
            }

            // The dialog receives the previous account's guid, member id and member type together
            // with the new token and the provider that was last tried.
            NUIArenaAccountMigrationDialog.newInstance(
                activity,
                signInResult.prevGuid,
                signInResult.prevMemberId,
                signInResult.prevMemberType,
                signInResult.token,
                lastTriedProviderCode
            ).apply {
                // Both outcomes discard the credential installed above before notifying the
                // caller, so the caller sees the session already cleared.
                callback = object : NUIArenaAccountMigrationDialog.Callback {
                    override fun onComplete() {
                        NXToySessionManager.getInstance().onDiscardCredential()
                        successCallback.invoke()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        NXToySessionManager.getInstance().onDiscardCredential()
                        failCallback.invoke(errorCode, errorMessage)
                    }
                }
            }.showDialog(activity, "NUIArenaAccountMigrationDialog")
        } else {
            ToyLog.e("[LoginSelector] signInResult type is unexpected. resultClass:${result::class.java.name}")
        }
    }

    override fun showResetPasswordViewForSModeUser(
        activity: Activity,
        loginListener: (NXToyResult) -> Unit
    ) {
        NXToyAuthManager.getInstance().showResetPasswordViewForSModeUser(
            activity,
            { result -> loginListener(result) }
        )
    }

    override fun showResetPasswordViewForNModeUser(
        activity: Activity,
        loginListener: (NXToyResult) -> Unit
    ) {
        NXToyAuthManager.getInstance().showResetPasswordViewForNModeUser(
            activity,
            { result -> loginListener(result) }
        )
    }

    override fun signOut(activity: Activity, listener: NUILegacyListener?) {
        // Unlike internalSignOut, this path goes through the manager's logout with the activity; a
        // null listener again just drops the result.
        NXToyAuthManager.getInstance().logout(activity) { result -> listener?.onResult(result) }
    }

    override fun showBannedUserPopup(activity: Activity, result: NXToyResult) {
        // The ban handler is given an empty completion lambda, so nothing is reported back after
        // the popup is handled.
        NXPBanUserHandler(activity) { }.onResult(result)
    }

    override fun showTermsAndPrivacyPolicyWeb(
        activity: Activity,
        clickedText: String,
        termsLinkText: String
    ) {
        // Plain string equality picks the page. A clicked text equal to termsLinkText opens the
        // terms URL, and any other text opens the policy URL.
        val url = if (clickedText == termsLinkText) {
            NXPArenaUtil.getTermURL()
        } else {
            NXPArenaUtil.getPolicyURL()
        }

        // The page opens with its title bar turned off.
        NXBoardManager.getInstance()
            .showWeb(activity, NXPWebInfo(url).apply { setTitleBar(false) }, true, null)
    }

    override fun addPrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver) {
        // Observer registration is passed straight through, so adding and removing observers
        // follows the manager's own rules for duplicates.
        NXToyAuthManager.getInstance().addPrimaryPlatformChangeObserver(observer)
    }

    override fun removePrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver) {
        NXToyAuthManager.getInstance().removePrimaryPlatformChangeObserver(observer)
    }

}

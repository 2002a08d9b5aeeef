/*
 * Runs the account-change screen of the account menu dialog, where the user picks a sign-in
 * provider to switch to and the outcome is routed back to the caller. createView must run first:
 * it fills the lateinit fields, builds the view from the dialog arguments and the authentication
 * environment, and reads the initial state. Tapping a provider goes through changeAccount into the
 * login view delegate, whose answer arrives in loginListener. Successes lead to a confirmation
 * dialog or straight to dispatchResult, and failures go to handleSignInError, which may retry with
 * pending authentication info through the same listener. dispatchResult ends the flow by notifying
 * the legacy listener, unregistering the primary-platform observer and dismissing the dialog.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXPSignInResultType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog.AccountMenuInitialState
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuChangeView
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.databinding.NuiAccountMenuChangeBinding
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import java.util.ArrayList

/**
 * Menu state whose lateinit fields are all assigned in createView, so every other member assumes
 * createView has already run on this instance.
 */
internal class NUIAccountMenuChangeState : NUIAccountMenuState {

    private lateinit var accountMenuDialog: NUIAccountMenuDialog
    private lateinit var binding: NuiAccountMenuChangeBinding
    private lateinit var activity: Activity
    private lateinit var localizedContext: Context

    /**
     * Provider code of the latest changeAccountWithProviderCode call, 0 before any attempt;
     * migrateLegacyToArenaAccount hands it to the migration dialog.
     */
    private var lastTriedProviderCode: Int = 0

    /**
     * Taken from the dialog in createView; when it is null, dispatchResult still dismisses the
     * dialog but nobody receives the result.
     */
    private var listener: NUILegacyListener? = null
    /**
     * Stays GENERAL_STATE until the end of createView; it decides back navigation, local
     * credential deletion and whether the link-success dialog appears.
     */
    private var initialState: NUIAccountMenuDialog.AccountMenuInitialState = AccountMenuInitialState.GENERAL_STATE
    /**
     * One-shot handler armed by onChangePrimaryPlatform; the fallback branch of handleSignInError
     * calls it once and clears it, so later failures get the plain error popup again.
     */
    private var customSignInErrorHandler: ((NXToyResult) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun createView(dialog: NUIAccountMenuDialog): View {
        this.accountMenuDialog = dialog
        this.activity = dialog.activity
        this.listener = accountMenuDialog.getToyResultListener()

        // Current session type, shown as the account description at the top of the view.
        val accountDescription =
            NXToySessionManager.getInstance().session.type
        localizedContext = NUILocaleManager.localizedContext(activity.applicationContext)

        binding = DataBindingUtil.inflate(
            dialog.supportLayoutInflater, R.layout.nui_account_menu_change, null, false
        )
        val arguments: Bundle = dialog.arguments
        val authenticationEnvironment =
            NXPService.getAuthenticationEnvironment()
        // TPA and KRPC force the title image on and GAMANIA forces it off; any other environment
        // uses the "useNexonCI" argument, which is false when absent.
        val useNexonCI = when (authenticationEnvironment) {
            NXPAuthenticationEnvironment.TPA, NXPAuthenticationEnvironment.KRPC -> true
            NXPAuthenticationEnvironment.GAMANIA -> false
            else -> {
                arguments.getBoolean("useNexonCI", false)
            }
        }

        // A missing argument gives an empty list; the LoginTypeBeanfun entry is removed (first
        // occurrence only) so it is never offered as a choice here.
        val membershipList: ArrayList<Int> =
            arguments.getIntegerArrayList("membershipList") ?: ArrayList()
        membershipList.remove(NXToyLoginType.LoginTypeBeanfun.value)

        // Bundle.getInt yields 0 when "loginType" was not passed.
        val formerLoginType = arguments.getInt("loginType")

        (binding.root as NUIAccountMenuChangeView).apply {
            setAccountDescription(accountDescription)
            setMembershipList(membershipList)
            this.formerLoginType = formerLoginType
            updateMembershipUI(activity)
            // Every click the view reports goes to onAccountMenuItemClick, which tells the back
            // button apart from provider buttons by view id.
            setOnClickListener { view -> onAccountMenuItemClick(dialog, view) }
            if (useNexonCI) {
                setTitleImageVisibility(View.VISIBLE)
            }
            if (NXPAuthenticationEnvironment.ARENA == authenticationEnvironment) {
                setTermsAndPrivacyPolicy { view -> onLinkButtonClick(view) }
            }
            // GAMANIA hides the login history button; every other environment shows it and, when
            // the app config asks for it, aligns it right.
            if (NXPAuthenticationEnvironment.GAMANIA == authenticationEnvironment) {
                setLoginHistoryButtonVisibility(View.GONE)
            } else {
                setLoginHistoryButtonVisibility(View.VISIBLE)
                if (NXPApplicationConfigManager.getInstance().loginHistoryButtonRightAlignEnabled) {
                    setLoginHistoryButtonToRight()
                }
                setLoginHistoryClickListener { view -> onLoginHistoryClick(view) }
            }
        }

        // Parsed after the view is built; until this line the default GENERAL_STATE applies.
        initialState = AccountMenuInitialState.fromString(arguments.getString("initialState"))
        return binding.root
    }

    /**
     * Rebuilds the membership buttons with the new context, for example after a rotation or locale
     * change; binding must already exist.
     */
    fun onConfigurationChanged(context: Context) {
        (binding.root as NUIAccountMenuChangeView).updateMembershipUI(context)
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        (binding.root as NUIAccountMenuChangeView).setCloseButtonClickListener(listener)
    }

    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        onBackButtonPressed(dialog)
    }

    /**
     * backBtn returns to the previous state; any other view is treated as a provider button whose
     * tag holds the login type.
     */
    private fun onAccountMenuItemClick(
        dialog: NUIAccountMenuDialog, view: View
    ) {
        when (view.id) {
            R.id.backBtn -> onBackButtonPressed(dialog)
            else -> changeAccount(loginType = view.tag)
        }
    }

    private fun onLoginHistoryClick(view: View) {
        accountMenuDialog.loginViewDelegate.showLoginHistoryDialog(activity)
    }

    /**
     * The tag must be an Int login type; a null tag is only logged and nothing is attempted.
     */
    private fun changeAccount(loginType: Any?) {
        if (loginType == null) {
            ToyLog.e(Authentication.SHOW_ACCOUNT_MENU, "loginType Tag is null")
            return
        }

        // Only the analytics event depends on isValidLoginType; the account change below is
        // attempted for any Int tag.
        if (NXToyLoginType.isValidLoginType(loginType as Int)) {
            // The event is sent only when the membershipList argument contains the
            // LoginTypeNexonPlay value.
            if (getShouldSendNexonPlayNxLog()) {
                NXPNXLog.sendNXLog(
                    "TOY_NXPlay_Login_AuthType_Select", NXPJsonUtil.toJsonString(
                        mapOf(
                            "targettoyserviceid" to NXPApplicationConfigManager.getInstance().serviceId,
                            "toyaccesstype" to "accountsetting",
                            "memtype" to loginType.toString()
                        )
                    )
                )
            }
        }
        changeAccountWithProviderCode(loginType)
    }

    /**
     * Shows progress and starts the change; the delegate answers through loginListener, which
     * hides the progress again. The migration callback also calls this with LoginTypeNXArena.
     */
    fun changeAccountWithProviderCode(providerCode: Int) {
        accountMenuDialog.showProgress()
        lastTriedProviderCode = providerCode
        accountMenuDialog.loginViewDelegate.changeAccount(activity, providerCode, loginListener)
    }

    /**
     * Appends the code in parentheses, e.g. code 1234 with "Failed" gives "Failed(1234)", except
     * for NotVerifiedKrpcUser, whose text is shown alone; the popup only closes and does not
     * dispatch.
     */
    private fun showErrorPopup(errorCode: Int, errorMessage: String) {
        var message = errorMessage
        if (errorCode != AuthErrorCode.NotVerifiedKrpcUser.value) {
            message += "($errorCode)"
        }
        NUIAlertDialog(activity).also {
            it.setMessage(message)
            it.setPositiveButton(localizedContext.getString(R.string.confirm), null)
            it.show()
        }
    }

    /**
     * The link URL travels in the view tag; a missing, non-String or empty tag does nothing.
     */
    private fun onLinkButtonClick(view: View) {
        val url = view.tag as? String ?: ""
        if (url.isEmpty()) return

        val title = localizedContext.getString(R.string.npres_auth_arena_terms_of_use_link)
        accountMenuDialog.loginViewDelegate.showTermsAndPrivacyPolicyWeb(activity, url, title)
    }

    /**
     * Shared by changeAccountWithProviderCode and signInWithPendingAuthenticationInfo, so
     * pending-info retries come back here; the work runs in MainScope so the dialogs are created
     * on the main thread whatever thread the delegate calls from.
     */
    private val loginListener: (NXToyResult) -> Unit = { result: NXToyResult ->
        accountMenuDialog.hideProgress()
        MainScope().launch {
            if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
                // Success results are treated as ToyLoginResult so that result.result can be read
                // below.
                result as ToyLoginResult
                deleteLocalCredential(activity)
                // Same membershipList check as in changeAccount decides whether the success event
                // is logged.
                if (getShouldSendNexonPlayNxLog()) {
                    NXPNXLog.sendNXLog(
                        "TOY_NXPlay_Login_Success", NXPJsonUtil.toJsonString(
                            mapOf("targettoyserviceid" to NXPApplicationConfigManager.getInstance().serviceId)
                        )
                    )
                }
                // When the activity is finishing or destroyed no dialog can be shown, so the
                // result is dispatched at once and the caller still gets it.
                if (!isActivityAvailable(activity)) {
                    dispatchResult(result)
                    return@launch
                }
                // Changed asks for confirmation before dispatching, Linked may show a completion
                // dialog, and any other result type is dispatched directly.
                when (result.result.loginResultType) {
                    NXPSignInResultType.Changed.value -> {
                        showAccountChangeAlertDialog(result)
                    }

                    NXPSignInResultType.Linked.value -> {
                        showAccountLinkAlertDialog(result)
                    }

                    else -> {
                        dispatchResult(result)
                    }
                }
            } else {
                handleSignInError(activity, result)
            }
        }
    }

    /**
     * Only PLAYNOW_STATE deletes the local credential after a successful change; every other state
     * keeps it.
     */
    private fun deleteLocalCredential(activity: Activity) {
        when (initialState) {
            AccountMenuInitialState.PLAYNOW_STATE -> {
                accountMenuDialog.loginViewDelegate.deleteLocalCredential(activity)
            }

            else -> { }
        }
    }

    /**
     * Reads the raw membershipList argument each time; a missing list counts as empty and gives
     * false.
     */
    private fun getShouldSendNexonPlayNxLog(): Boolean {
        return (accountMenuDialog.arguments.getIntegerArrayList("membershipList")
            ?: listOf()).contains(NXToyLoginType.LoginTypeNexonPlay.value)
    }

    /**
     * Terminal step of every success path and of several error paths: notify, stop observing
     * primary-platform changes, close the menu.
     */
    private fun dispatchResult(result: NXToyResult) {
        listener?.onResult(result)
        // A function reference compares equal to the one registered in handleSignInError, so it is removed.
        accountMenuDialog.loginViewDelegate.removePrimaryPlatformChangeObserver(::onChangePrimaryPlatform)
        accountMenuDialog.dismiss()
    }

    private fun handleSignInError(activity: Activity, toyResult: NXToyResult) {
        val errorCode = AuthErrorCode.convertIntErrorCodeToEnumErrorCode(toyResult.errorCode)!!
        // For these codes the menu stays open with no popup and nothing is dispatched; progress
        // was already hidden by loginListener.
        if (shouldSkipErrorPopup(errorCode)) {
            ToyLog.dd("Skipped error popup. errorCode:${toyResult.errorCode}")
            return
        }

        when (errorCode) {
            // These codes need another step handled by the delegate; the retry answers through
            // loginListener and goes through this routing again.
            AuthErrorCode.NeedTurnstileVerification,
            AuthErrorCode.ArenaAuthNeedEmailVerification,
            AuthErrorCode.WithdrawalProcessingByTheUser,
            AuthErrorCode.NeedToSwapWithCfToken,
            AuthErrorCode.NeedAuth,
            AuthErrorCode.UsingNpsnUserNeedResolve,
            AuthErrorCode.NeedToVerifyEmailForMSUWallet,
            AuthErrorCode.NeedToSelectPrimaryPlatformForAccountChange -> {
                signInWithPendingAuthenticationInfo(activity)
            }

            AuthErrorCode.NeedToSelectPrimaryPlatform, AuthErrorCode.NeedToSelectPrimaryPlatformWithoutGuid -> {
                // Observed before the retry so that a primary-platform change can arm
                // customSignInErrorHandler for a later failure.
                accountMenuDialog.loginViewDelegate.addPrimaryPlatformChangeObserver(::onChangePrimaryPlatform)
                signInWithPendingAuthenticationInfo(activity)
            }

            AuthErrorCode.NsrrsBlockIdentityVerification -> {
                showBannedUserPopup(activity, toyResult)
            }

            AuthErrorCode.NsrrsCommonBlock -> {
                // The block result is passed to the caller as is and the menu closes without a
                // popup.
                dispatchResult(toyResult)
            }

            AuthErrorCode.NeedChannelingAgree -> {
                showErrorPopup(toyResult)
            }

            AuthErrorCode.AuthBannedUser -> {
                showErrorPopup(toyResult)
            }

            AuthErrorCode.NeedToCreateArenaAccount -> {
                migrateLegacyToArenaAccount(toyResult)
            }

            AuthErrorCode.ArenaAuthPasswordResetRequired -> {
                handleArenaPasswordResetError(activity)
            }

            AuthErrorCode.ArenaAuthReactivationRequired -> {
                handleArenaReactivationError(activity)
            }

            else -> {
                // A handler armed after a primary-platform change takes precedence once; otherwise
                // the generic error popup is shown.
                customSignInErrorHandler?.also {
                    it(toyResult)
                    customSignInErrorHandler = null
                } ?: run {
                    showErrorPopup(toyResult)
                }
            }
        }
    }

    /**
     * True only for CanceledNexonPlayAppInstall and NoActionRequired.
     */
    private fun shouldSkipErrorPopup(errorCode: AuthErrorCode): Boolean {
        return when (errorCode) {
            AuthErrorCode.CanceledNexonPlayAppInstall, AuthErrorCode.NoActionRequired -> true
            else -> false
        }
    }

    /**
     * Swaps this state for the one the menu was opened from: PLAYNOW and GAMANIA have their own
     * states, anything else returns to the initial menu.
     */
    private fun onBackButtonPressed(dialog: NUIAccountMenuDialog) {
        when (initialState) {
            AccountMenuInitialState.PLAYNOW_STATE -> dialog.changeState(NUIAccountMenuPlayNowState())
            AccountMenuInitialState.GAMANIA_STATE -> dialog.changeState(NUIAccountMenuGamaniaState())
            else -> dialog.changeState(NUIAccountMenuInitialState())
        }
    }

    private fun showBannedUserPopup(activity: Activity, result: NXToyResult) {
        accountMenuDialog.loginViewDelegate.showBannedUserPopup(activity, result)
    }

    /**
     * Confirming and cancelling both dispatch the same result, so closing the alert any way still
     * reaches the caller.
     */
    private fun onAccountChangeConfirmClick(result: NXToyResult, view: View) {
        dispatchResult(result)
    }

    private fun onAccountChangeCancel(result: NXToyResult, di: DialogInterface) {
        dispatchResult(result)
    }

    private fun showAccountChangeAlertDialog(result: NXToyResult) {
        val confirm = localizedContext.getString(R.string.confirm)
        NUIAlertDialog(activity).also { dialog ->
            dialog.setMessage(localizedContext.getString(R.string.npres_account_menu_desc_login_success))
            dialog.setPositiveButton(confirm) { view -> onAccountChangeConfirmClick(result, view) }
            dialog.setOnCancelListener { onAccountChangeCancel(result, it) }
            dialog.show()
        }
    }

    private fun onAccountLinkCancel(result: NXToyResult, di: DialogInterface) {
        dispatchResult(result)
    }

    /**
     * The completion message appears only when the menu was opened in PLAYNOW_STATE; in any other
     * state the linked result is dispatched immediately.
     */
    private fun showAccountLinkAlertDialog(result: NXToyResult) {
        if (AccountMenuInitialState.PLAYNOW_STATE == initialState) {
            val confirm = localizedContext.getString(R.string.confirm)
            val message = localizedContext.getString(R.string.npres_nexon_account_link_completion_msg)

            NUIAlertDialog(activity).also { dialog ->
                dialog.setMessage(message)
                dialog.setPositiveButton(confirm) { view -> onAccountLinkSuccessConfirmClick(result, view) }
                dialog.setOnCancelListener { onAccountLinkCancel(result, it) }
                dialog.show()
            }
        } else {
            dispatchResult(result)
        }
    }

    private fun onAccountLinkSuccessConfirmClick(result: NXToyResult, view: View) {
        dispatchResult(result)
    }

    /**
     * The platform type argument is not used; the armed handler shows a retry message whose
     * confirm and cancel both sign out and dispatch.
     */
    private fun onChangePrimaryPlatform(primaryPlatformType: String) {
        customSignInErrorHandler = {
            ToyLog.e(Authentication.AUTHENTICATION, "primaryPlatform did changed. but signIn failed. errorCode:${it.errorCode} errorMessage:${it.errorText}")
            NUIAlertDialog(activity).also { v ->
                v.setMessage(localizedContext.getString(R.string.npres_login_retry_message))
                v.setPositiveButton(localizedContext.getString(R.string.confirm)) { _ -> internalSignOutAndDispatch() }
                v.setOnCancelListener { _ -> internalSignOutAndDispatch() }
                v.show()
            }
        }
    }

    /**
     * Whatever the sign-out returns, the caller receives a new result with the Success code, empty
     * texts and the sign-out's request tag.
     */
    private fun internalSignOutAndDispatch() {
        accountMenuDialog.loginViewDelegate.internalSignOut(object : NUILegacyListener {
            override fun onResult(result: NXToyResult) {
                dispatchResult(NXToyResult(AuthErrorCode.Success.value,"","",result.requestTag))
            }
        })
    }

    /**
     * Progress shown here is hidden by loginListener when the delegate answers.
     */
    private fun signInWithPendingAuthenticationInfo(activity: Activity) {
        accountMenuDialog.showProgress()
        accountMenuDialog.loginViewDelegate.signInWithPendingAuthenticationInfo(activity, loginListener)
    }

    private fun onErrorPopupConfirmClick(view: View) {
        internalSignOutAndDispatch()
    }

    private fun onErrorPopupCancel(di: DialogInterface) {
        internalSignOutAndDispatch()
    }

    /**
     * A Linked ToyLoginResult whose terms are not all agreed gets a message that ends in sign-out
     * and dispatch; every other case shows the generic code popup, which keeps the menu open.
     */
    private fun showErrorPopup(toyResult: NXToyResult) {
        if (toyResult is ToyLoginResult) {
            val termsAgree = toyResult.result.termsAgree
            if (NXPSignInResultType.Linked.value == toyResult.result.loginResultType
                && !NXPTermsManager.getInstance().didCheckAllTerms(termsAgree)
            ) {
                NUIAlertDialog(activity).also { dialog ->
                    dialog.setMessage(localizedContext.getString(R.string.npres_account_link_additional_terms_agreement_fail_message))
                    dialog.setPositiveButton(localizedContext.getString(R.string.confirm)) { onErrorPopupConfirmClick(it) }
                    dialog.setOnCancelListener { onErrorPopupCancel(it) }
                    dialog.show()
                }
                return
            }
        }
        showErrorPopup(toyResult.errorCode, toyResult.errorText)
    }

    /**
     * The success callback retries with LoginTypeNXArena and the error callback shows a popup,
     * treating a null message as empty; a non-ToyLoginResult is only logged and the menu stays
     * open.
     */
    private fun migrateLegacyToArenaAccount(result: NXToyResult) {
        if (result is ToyLoginResult) {
            accountMenuDialog.loginViewDelegate.showArenaMigrationDialog(
                activity, result, lastTriedProviderCode, { changeAccountWithProviderCode(NXToyLoginType.LoginTypeNXArena.value) }
            ) { errorCode,errorMessage -> showErrorPopup(errorCode,errorMessage ?: "") }
        } else {
            ToyLog.e(Authentication.SHOW_ACCOUNT_MENU, "[AccountMenuSelector] signInResult type is unexpected. resultClass:${result.javaClass.name}")
        }
    }

    /**
     * The negative button has no listener, so cancelling only closes the alert and the menu stays
     * open.
     */
    private fun handleArenaPasswordResetError(activity: Activity) {
        NUIAlertDialog(activity).apply {
            setTitle(localizedContext.getString(R.string.npres_auth_arena_password_reset_required_title))
            setMessage(localizedContext.getString(R.string.npres_auth_arena_password_reset_required_description))
            setPositiveButton(localizedContext.getString(R.string.npres_auth_arena_password_reset_required_reset_password)) {
                onPasswordResetClick(activity)
            }
            setNegativeButton(localizedContext.getString(R.string.npres_auth_arena_password_reset_required_cancel), null)
            show()
        }
    }

    /**
     * Only a failed reset shows an error popup; a successful one dispatches nothing here.
     */
    private fun onPasswordResetClick(activity: Activity) {
        accountMenuDialog.loginViewDelegate.showResetPasswordViewForSModeUser(activity) {
            if (it.errorCode != AuthErrorCode.Success.value) {
                showErrorPopup(it)
            }
        }
    }

    /**
     * Same layout as the password reset alert, but the positive button opens the NMode reset view.
     */
    private fun handleArenaReactivationError(activity: Activity) {
        NUIAlertDialog(activity).apply {
            setTitle(localizedContext.getString(R.string.npres_auth_arena_reactivation_required_title))
            setMessage(localizedContext.getString(R.string.npres_auth_arena_reactivation_required))
            setPositiveButton(localizedContext.getString(R.string.npres_auth_arena_reactivation_required_reactivate)) {
                onReactivationClick(activity)
            }
            setNegativeButton(localizedContext.getString(R.string.npres_auth_arena_reactivation_required_cancel), null)
            show()
        }
    }

    private fun onReactivationClick(activity: Activity) {
        accountMenuDialog.loginViewDelegate.showResetPasswordViewForNModeUser(activity) {
            if (it.errorCode != AuthErrorCode.Success.value) {
                showErrorPopup(it)
            }
        }
    }

    /**
     * A null activity counts as unavailable, as does one that is finishing or already destroyed.
     */
    private fun isActivityAvailable(activity: Activity?): Boolean {
        activity ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }
}

/*
 * Presents a login-provider selection dialog and runs the sign-in that follows a choice. A
 * provider tap in onClick, or the block that createView queues for a single membership, goes
 * through signInWithProviderCode. That method shows the progress overlay, hides the buttons and
 * passes the provider code to the delegate together with loginListener. loginListener hides the
 * progress and then either reports success and dismisses, or restores the buttons and sends the
 * error through handleSignInError to a retry, a popup or a migration. The dialog must be built
 * with newInstance so the delegate and listener exist before the view is created, and a visible
 * progress overlay blocks both new sign-ins and the back button.
 */
package com.callalin.platform.ui.auth.loginselector

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.loginselector.view.NUILoginSelectView
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiLoginSelectViewLightBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

/**
 * Acts as its own progress host and as the click listener of the NUILoginSelectView it inflates,
 * so button clicks arrive in onClick as string tags.
 */
class NUILoginSelectDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar>,
    NUILoginSelectView.NUILoginButtonClickListener {

    companion object {
        const val TAG = "NUILoginSelectDialog"

        /**
         * Argument keys of the login selection dialog
         */
        const val KEY_USE_NEXON_CI = "useNexonCI"
        const val KEY_MEMBERSHIP_INFO = "useMembershipInfo"
        const val KEY_FORMER_LOGIN_TYPE = "loginType"

        /**
         * Stores the options in the argument Bundle, which createView and shouldSendNexonPlayNxLog
         * read later. The delegate and result listener go into lateinit fields instead, so they
         * must be set here before createView or any click uses them.
         */
        @JvmStatic
        internal fun newInstance(
            activity: Activity,
            useMembershipList: List<Int>,
            formerLoginType: Int,
            useNexonCI: Boolean = true,
            loginViewDelegate: NUILoginViewDelegate,
            resultListener: NUILegacyListener
        ): NUILoginSelectDialog {
            // putIntegerArrayList accepts only an ArrayList, so the incoming List is copied into
            // one.
            val membershipListArrayList = ArrayList(useMembershipList)
            val args = Bundle().apply {
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                putBoolean(KEY_USE_NEXON_CI, useNexonCI)
                putIntegerArrayList(KEY_MEMBERSHIP_INFO, membershipListArrayList)
                putInt(KEY_FORMER_LOGIN_TYPE, formerLoginType)
            }
            return NUILoginSelectDialog().apply {
                arguments = args
                this.loginViewDelegate = loginViewDelegate
                this.resultListener = resultListener
            }
        }
    }

    /**
     * Carries out every provider login, popup and web view this dialog asks for; set only by
     * newInstance.
     */
    private lateinit var loginViewDelegate: NUILoginViewDelegate

    /**
     * Kept so migrateLegacyToArenaAccount can tell the migration dialog which provider failed.
     */
    private var lastTriedProviderCode = 0
    /**
     * True when exactly one membership was offered. Error paths then close the dialog or dispatch
     * the error instead of going back to a list with a single button.
     */
    private var isSingleProviderProvided = false
    /**
     * One-shot sign-in queued by createView and consumed by onResume.
     */
    private var immediatelySignInBlock: (() -> Unit)? = null

    private lateinit var resultListener: NUILegacyListener

    /**
     * Full-size overlay that stays GONE until showProgress. It is lazy so it is created only once
     * the activity is available.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    /**
     * Inflated without a parent; the progress bar is added as the root's last child so it draws
     * over the buttons. Other code casts the root to NUILoginSelectView, so the layout root must
     * be that type.
     */
    internal val binding: NuiLoginSelectViewLightBinding by lazy {
        NuiLoginSelectViewLightBinding.inflate(LayoutInflater.from(activity), null, false)
            .apply {
                (root as ViewGroup).addView(progressView)
            }
    }

    // 단일 멤버쉽인 경우 createView에서 설정된 로그인을 onResume에서 바로 시도한다.
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()

        activity.window.setLocalFocus(true, true)

        // The block is cleared after it runs, so a later resume, such as returning from a
        // provider's screen, does not start a second sign-in.
        immediatelySignInBlock?.let {
            it()
            immediatelySignInBlock = null
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val arguments = arguments
        // A missing list is treated as empty, which leaves no buttons and queues no automatic
        // sign-in.
        val membershipList = arguments.getIntegerArrayList(KEY_MEMBERSHIP_INFO) ?: emptyList()
        val formerLoginType = arguments.getInt(KEY_FORMER_LOGIN_TYPE)
        val authEnv = NXPService.getAuthenticationEnvironment()
        // The authentication environment takes priority over the argument: KRPC and TPA always
        // show the title image, the environment mapped to false always shows the text title, and
        // any other environment uses the Bundle flag.
        val useNexonCI = when (authEnv) {
            NXPAuthenticationEnvironment.KRPC, NXPAuthenticationEnvironment.TPA -> true
            NXPAuthenticationEnvironment.GAMANIA -> false
            else -> arguments.getBoolean(KEY_USE_NEXON_CI)
        }

        return (binding.root as NUILoginSelectView).apply {
            if (useNexonCI) {
                this.setTitleTextVisibility(View.GONE)
                this.setTitleImageVisibility(View.VISIBLE)
            } else {
                this.setTitleText(
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.nplogin_login)
                )
            }

            this.setDescriptionText(
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.np_login_guide_msg)
            )

            // The list and former type are set before updateMembershipUI, which runs again on
            // every configuration change.
            this.setMembershipList(membershipList)
            this.formerLoginType = formerLoginType
            this.updateMembershipUI(activity)
            if (NXPAuthenticationEnvironment.ARENA == authEnv) {
                this.setTermsAndPrivacyPolicy(termsAndPrivacyPolicyLinkButtonClickListener)
            }
            this.setOnLoginButtonClickListener(this@NUILoginSelectDialog)

            // Closing goes through onBackPressed so the listener still receives a cancel result.
            this.setOnCloseButtonClickListener { onBackPressed() }

            if (NXPAuthenticationEnvironment.GAMANIA == authEnv) {
                this.setLoginHistoryButtonVisibility(View.GONE)
            } else {
                this.setLoginHistoryButtonVisibility(View.VISIBLE)

                if (NXPApplicationConfigManager.getInstance()
                        .getLoginHistoryButtonRightAlignEnabled()
                ) {
                    this.setLoginHistoryButtonToRight()
                }
                this.setOnHistoryRequestClickListener(loginHistoryClickListener)
            }

            // For example, a list holding a single code c sets the flag and queues
            // signInWithProviderCode(c); a list of two or more codes queues nothing.
            if (membershipList.size == 1) {
                isSingleProviderProvided = true
                immediatelySignInBlock = {
                    signInWithProviderCode(membershipList[0])
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (binding.root as NUILoginSelectView).updateMembershipUI(activity)
    }

    override fun onBackPressed() {
        // Ignored during a sign-in so no cancel result can be sent while the delegate may still
        // answer.
        if (isShowingProgress()) {
            return
        }

        // The same localized cancel text fills both message fields. dispatchSignInResult notifies
        // and dismisses before the base back handling runs.
        NUILocaleManager.localizedContext(this.applicationContext).getString(R.string.npres_logincancel).also {
            dispatchSignInResult(
                ToyLoginResult(
                    NXToyErrorCode.LOGIN_USER_CANCELED.code,
                    it,
                    it,
                    NXToyRequestTag.Login.value
                )
            )
        }

        super.onBackPressed()
    }

    override fun onClick(tag: String) {
        // A tap during a running sign-in is logged and dropped.
        if (isShowingProgress()) {
            ToyLog.d(Authentication.AUTHENTICATION, "Another Login operation is in progress..")
            return
        }

        // A tag that is not numeric leaves this default, which is still passed to
        // signInWithProviderCode for its validity check.
        var loginType = NXToyLoginType.LoginTypeNotLogined.value

        try {
            loginType = tag.toInt()
        } catch (exception: Exception) {
            ToyLog.d(Authentication.AUTHENTICATION, "tag is not number type. exception:$exception")
        }

        // The selection event is logged only for a valid type and only when the offered
        // memberships include the type that shouldSendNexonPlayNxLog checks.
        if(NXToyLoginType.isValidLoginType(loginType) && shouldSendNexonPlayNxLog){
            NXPNXLog.sendNXLog("TOY_NXPlay_Login_AuthType_Select", NXPJsonUtil.toJsonString(
                mapOf(
                    "targettoyserviceid" to NXPApplicationConfigManager.getInstance().serviceId,
                    "toyaccesstype" to "login",
                    "memtype" to loginType.toString()
                )
            ))
        }

        signInWithProviderCode(loginType)
    }

    private val loginHistoryClickListener =
        View.OnClickListener { loginViewDelegate.showLoginHistoryDialog(activity) }

    /**
     * The button's tag holds the address passed to the web view; an empty or non-String tag does
     * nothing.
     */
    private val termsAndPrivacyPolicyLinkButtonClickListener = View.OnClickListener { view ->
        val tag = view.tag as? String ?: ""
        if (tag.isEmpty()) {
            return@OnClickListener
        }
        val title = NUILocaleManager.localizedContext(this.applicationContext)
            .getString(R.string.npres_auth_arena_terms_of_use_link)
        loginViewDelegate.showTermsAndPrivacyPolicyWeb(
            activity,
            tag,
            title
        )
    }

    /**
     * An invalid code is only logged: no progress is shown and the buttons stay visible.
     */
    private fun signInWithProviderCode(providerCode: Int) {
        if (!NXToyLoginType.isValidLoginType(providerCode)) {
            ToyLog.d(
                Authentication.AUTHENTICATION,
                "login type is invalid!! loginType:$providerCode"
            )
            return
        }

        showProgress()
        (binding.root as NUILoginSelectView).setLoginSelectLayoutVisibility(View.GONE)

        // Recorded before the call so a migration error that this attempt causes sees the right
        // provider.
        lastTriedProviderCode = providerCode
        loginViewDelegate.loginWithType(activity, providerCode, loginListener)

    }

    /**
     * Reads the arguments on every access instead of caching the result.
     */
    internal val shouldSendNexonPlayNxLog
        get() = (arguments.getIntegerArrayList(KEY_MEMBERSHIP_INFO) ?: emptyList())
            .contains(NXToyLoginType.LoginTypeNexonPlay.value)

    /**
     * Shared by provider sign-in and pending-authentication retries, so both end in the same
     * success or error handling.
     */
    private val loginListener: (NXToyResult) -> Unit = { result ->
        hideProgress()

        MainScope().launch {
            if (result.errorCode != com.callalin.core.requestpostman.constants.NXToyErrorCode.SUCCESS.code) {
                val currentActivity = activity
                val currentView = view
                val loginSelectView = binding.root as? NUILoginSelectView
                // If the activity, the view or the expected root is gone, onBackPressed reports a
                // cancel instead. Its progress check passes because the progress was already
                // hidden above.
                if (currentActivity != null && currentView != null && loginSelectView != null) {
                    // The buttons hidden in signInWithProviderCode are shown again so the user can
                    // pick another provider after the error.
                    currentView.visibility = View.VISIBLE
                    loginSelectView.setLoginSelectLayoutVisibility(View.VISIBLE)
                    handleSignInError(currentActivity, result)
                } else {
                    onBackPressed()
                }
            } else {
                if (shouldSendNexonPlayNxLog) {
                    NXPNXLog.sendNXLog(
                        "TOY_NXPlay_Login_Success",
                        NXPJsonUtil.toJsonString(
                            mapOf("targettoyserviceid" to NXPApplicationConfigManager.getInstance().serviceId)
                        )
                    )
                }
                dispatchSignInResult(result)
            }
        }
    }

    /**
     * Every final outcome goes through here: the listener is called first, then the dialog closes.
     */
    internal fun dispatchSignInResult(result: NXToyResult) {
        this.resultListener.onResult(result)
        dismiss()
    }

    internal fun handleSignInError(activity: Activity, toyResult: NXToyResult) {
        val errorCode = AuthErrorCode.convertIntErrorCodeToEnumErrorCode(toyResult.errorCode)!!

        // Skipped codes show nothing. A single-provider dialog closes without calling the result
        // listener, while a multi-provider dialog stays open on its list.
        if (shouldSkipErrorPopup(errorCode)) {
            ToyLog.dd("Skipped error popup. errorCode:${toyResult.errorCode}")
            if (isSingleProviderProvided) {
                dismiss()
            }
            return
        }

        when (errorCode) {
            // These codes retry through the delegate's pending authentication info, and the retry
            // reports back to loginListener.
            AuthErrorCode.NeedAuth,
            AuthErrorCode.ArenaAuthNeedEmailVerification,
            AuthErrorCode.NeedToVerifyEmailForMSUWallet,
            AuthErrorCode.NeedTurnstileVerification,
            AuthErrorCode.NeedToSwapWithCfToken,
            AuthErrorCode.UsingNpsnUserNeedResolve,
            AuthErrorCode.WithdrawalProcessingByTheUser -> {
                signInWithPendingAuthenticationInfo(activity)
            }

            AuthErrorCode.NsrrsBlockIdentityVerification -> {
                showBannedUserPopup(activity, toyResult)
                if (isSingleProviderProvided) {
                    dismiss()
                }
            }

            // Sent straight to the caller as the final result, without a popup.
            AuthErrorCode.NsrrsCommonBlock -> {
                dispatchSignInResult(toyResult)
            }

            // The migration dialog receives the failing result and the provider recorded in
            // lastTriedProviderCode.
            AuthErrorCode.NeedToCreateArenaAccount -> migrateLegacyToArenaAccount(
                toyResult
            )

            AuthErrorCode.AuthBannedUser,
            AuthErrorCode.NeedChannelingAgree -> {
                showErrorPopup(activity, toyResult)
            }

            AuthErrorCode.ArenaAuthPasswordResetRequired -> {
                handleArenaPasswordResetError(activity)
            }

            AuthErrorCode.ArenaAuthReactivationRequired -> {
                handleArenaReactivationError(activity)
            }

            else -> showErrorPopup(activity, toyResult)
        }
    }

    /**
     * Only these two codes suppress the error popup; every other code reaches the when below.
     */
    private fun shouldSkipErrorPopup(errorCode: AuthErrorCode): Boolean {
        return when (errorCode) {
            AuthErrorCode.NoActionRequired,
            AuthErrorCode.CanceledNexonPlayAppInstall -> true

            else -> false
        }
    }

    private fun handleArenaPasswordResetError(activity: Activity) {
        NUIAlertDialog(activity).apply {
            this.setTitle(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_password_reset_required_title)
            )
            this.setMessage(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_password_reset_required_description)
            )
            this.setPositiveButton(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_password_reset_required_reset_password)
            ) {
                // Only a failed reset shows an error popup; a successful reset leaves the dialog
                // as it is.
                loginViewDelegate.showResetPasswordViewForSModeUser(activity) { toyResult ->
                    if (toyResult.errorCode != AuthErrorCode.Success.value) {
                        showErrorPopup(activity, toyResult)
                    }
                }
            }
            this.setNegativeButton(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_password_reset_required_cancel),
                null
            )
            show()
        }
    }

    private fun handleArenaReactivationError(activity: Activity) {
        NUIAlertDialog(activity).apply {
            this.setTitle(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_reactivation_required_title)
            )
            this.setMessage(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_reactivation_required)
            )
            this.setPositiveButton(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_reactivation_required_reactivate)
            ) {
                // Same flow as the password reset, using the delegate's other reset view.
                loginViewDelegate.showResetPasswordViewForNModeUser(activity) { toyResult ->
                    if (toyResult.errorCode != AuthErrorCode.Success.value) {
                        showErrorPopup(activity, toyResult)
                    }
                }
            }
            this.setNegativeButton(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_reactivation_required_cancel),
                null
            )
            show()
        }
    }

    /**
     * Confirming the migration signs in again with the Arena login type; a failure shows the error
     * popup, with an empty message when none is given.
     */
    private fun migrateLegacyToArenaAccount(toyResult: NXToyResult) {
        loginViewDelegate.showArenaMigrationDialog(
            activity,
            toyResult,
            lastTriedProviderCode,
            { signInWithProviderCode(NXToyLoginType.LoginTypeNXArena.value) },
            { errorCode: Int, errorMessage: String? ->
                showErrorPopup(activity, errorCode, errorMessage ?: "")
            }
        )
    }

    /**
     * With several providers, closing a popup just returns to the list. With one provider, the
     * error becomes the final result and the dialog closes.
     */
    private fun handleSingleProvider(errorCode: Int, errorMessage: String) {
        if (isSingleProviderProvided.not()) return

        dispatchSignInResult(
            ToyLoginResult(
                errorCode,
                errorMessage,
                errorMessage,
                NXToyRequestTag.Login.value
            )
        )
    }

    private fun showBannedUserPopup(activity: Activity, toyResult: NXToyResult) {
        loginViewDelegate.showBannedUserPopup(activity, toyResult)
    }

    internal fun showErrorPopup(activity: Activity, toyResult: NXToyResult) =
        showErrorPopup(activity, toyResult.errorCode, toyResult.errorText)

    private fun showErrorPopup(activity: Activity, errorCode: Int, errorText: String) {
        // Example: text "Failed" with code 1 gives "Failed(1)", while NotVerifiedKrpcUser shows
        // the text alone.
        val displayMessage = if (errorCode == AuthErrorCode.NotVerifiedKrpcUser.value) {
            errorText
        } else {
            "${errorText}($errorCode)"
        }
        NUIAlertDialog(activity).apply {
            this.setMessage(displayMessage)
            this.setPositiveButton(
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.confirm), {
                    handleSingleProvider(errorCode, errorText)
                }
            )
            // Cancelling the popup ends the same way as confirming it.
            this.setOnCancelListener {
                handleSingleProvider(errorCode, errorText)
            }
            show()
        }
    }

    private fun signInWithPendingAuthenticationInfo(activity: Activity) {
        // The overlay covers the buttons that loginListener just restored until the retry answers.
        showProgress()
        loginViewDelegate.signInWithPendingAuthenticationInfo(activity, loginListener)
    }
}

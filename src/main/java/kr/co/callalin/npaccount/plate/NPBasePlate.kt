/*
 * Shows a plate dialog of recipe buttons for a group, decides which recipes appear, and sends each
 * click to a handler that opens another screen or reports back to the NPPlateListener. showPlate
 * creates the dialog and wires four callbacks into it: recipe filter, user dismiss, error and
 * click. onClick checks the network and then picks a handler by recipe type. Results reach the
 * listener through onActionPerformedResult, with a request tag set by the private helpers. Some
 * handlers close the plate before they report, and others close it only on success. The
 * JvmMultifileClass annotation puts these functions in the NPBasePlate facade class along with the
 * stand-alone file.
 */
@file:JvmName("NPBasePlate")
@file:JvmMultifileClass

package kr.co.callalin.npaccount.plate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Operate
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.board.NUIOperate
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.community.NUICommunity
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.model.NUIRecipe
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog
import com.callalin.platform.ui.policy.nexonopenapi.NUINexonOpenApiPolicy
import com.callalin.platform.ui.push.NUIPush
import com.callalin.platform.ui.push.NUIPushMenuOption
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import com.callalin.platform.ui.util.toCurrentColorSystemUri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kr.co.callalin.mdev.android.util.NXDeviceUtil
import kr.co.callalin.mdev.android.web.NXPWebInfo
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.NXToyAuthManager
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.community.NPCommunity
import kr.co.callalin.npaccount.listener.NPPlateListener
import kr.co.callalin.npaccount.listener.NPTodayListener
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener
import kr.co.callalin.npaccount.plate.result.NXToyPlateActionPerformedResult
import kr.co.callalin.npaccount.policy.NXPPolicyManager
import kr.co.callalin.npaccount.services.NXPService
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionStatusResult
import kr.co.callalin.npaccount.urlcallsettings.NXPUrlCallSettingsManager
import kr.co.callalin.toy.android.ui.baseplate.NXPGameInfoDialog
import kr.co.callalin.toy.android.ui.baseplate.NXPNexonUnregisterDialog

/**
 * Shows the BasePlate dialog.
 *
 * @param activity Activity that hosts the BasePlate dialog.
 * @param group BasePlate group to display.
 * @param params parameters passed to the BasePlate components.
 * @param listener receives the click, error and user-dismiss events of the dialog.
 */
fun showPlate(activity: Activity, group: Int, params: Map<String, Any>, listener: NPPlateListener?) {
    ToyLog.dd("<Base Plate> showPlate (group: $group, params: $params)")
    ToyLog.it(Operate.BASE_PLATE, NXPIntegrationTestCode.ShowBasePlate, "showPlate, group:$group")
    // The same logger goes into the dialog and into every onClick call, so the dialog's own logs
    // and the recipe clicks use one NPBasePlateLogger.
    val logger = NPBasePlateLogger()

    NUIBasePlateDialog.newInstance(activity, group).apply {
        this.logger = logger
        // The activity is captured as the context so that recipeFilter can query the social
        // connection status for the recipe.
        recipeFilter = { recipe -> recipeFilter(recipe, activity) }
        this.onUserDismissListener = {
            onUserDismiss(listener)
        }

        // When listener is null, errors and dismisses are reported to no one.
        this.onErrorListener = {
            onError(error = it, listener = listener)
        }

        // The dialog passes itself to onClick so that handlers can dismiss it or block its input
        // while their work is pending.
        this.onClickListener = {
            onClick(activity = activity, dialog = this, recipe = it, group = group, params = params, listener = listener, logger = logger)
        }
    }.showDialog(activity, "BasePlateDialog")
}

/**
 * Turns the callback-based connection status query into a suspend Boolean, so the recipe filter
 * can await it.
 */
private suspend fun Context.isKakaoConnected(): Boolean {
    // The query is started on the IO dispatcher, and the caller goes on in its own context once
    // withContext returns.
    return withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Boolean> { continuation ->

            NXPKakaoSocialManager.getInstance().getConnectionStatus(this@isKakaoConnected,
                object : NXPKakaoConnectionStatusListener {
                    override fun onResult(connectionStatusResult: NXPKakaoConnectionStatusResult) {
                        // The && short-circuits, so result.isConnected is read only when the code
                        // is SUCCESS; any other code gives false.
                        continuation.safeResume(connectionStatusResult.errorCode == NXToyErrorCode.SUCCESS.code && connectionStatusResult.result.isConnected)
                    }
                })

        }
    }
}

// Decides whether the given recipe is offered on the plate.
private suspend fun recipeFilter(recipe: NUIRecipe, context: Context): Boolean {
    // Only the two account deletion recipes and the social account recipe are checked, and every
    // other recipe type is kept.
    return when (recipe) {
        is NUIRecipe.KRPCAccountDeletion -> {
            val loginType = NXToySessionManager.getInstance().session.type
            // Deletion is offered only for a main provider login type; for any other session type
            // the recipe is hidden and the service is not asked.
            if (NXToyLoginType.isMainProviderType(loginType)) {
                NXPService.getInstance().canDeleteKRPCAccount()
            } else {
                false
            }
        }

        is NUIRecipe.GlobalAccountDeletion -> {
            val loginType = NXToySessionManager.getInstance().session.type
            if (NXToyLoginType.isMainProviderType(loginType)) {
                NXPService.getInstance().canDeleteGlobalAccount()
            } else {
                false
            }
        }

        is NUIRecipe.KakaoAccount -> {
            // Suspends until the status callback answers, and the recipe is kept only when the
            // account is connected.
            context.isKakaoConnected()
        }

        else -> true
    }
}

fun onUserDismiss(
    listener: NPPlateListener?
) {
    listener?.onClose()
}

fun onClick(
    activity: Activity,
    dialog: NUIBasePlateDialog,
    recipe: NUIRecipe,
    group: Int,
    params: Map<String, Any>,
    listener: NPPlateListener?,
    logger: NPBasePlateLogger
) {
    ToyLog.dd("<Base Plate> Click: $recipe")
    // Clicks are dropped while offline: a localized toast is shown, and neither the logger nor any
    // handler runs.
    if (!NXDeviceUtil.isAvailableNetwork(activity)) {
        ToyLog.dd("<Base Plate> Ignore click, Network is not connected.")
        NUIToastUtil.show(
            activity,
            NUILocaleManager.localizedContext(activity)
                .getString(com.callalin.platform.ui.R.string.npres_check_network),
            Toast.LENGTH_SHORT
        )
        return
    }
    // The click is logged only after the network check, so dropped clicks are not counted.
    logger.onRecipeClick(recipe)
    // Handlers differ in when they close the plate: Meta, Community and Today dismiss it before
    // they report, restore and the two deletions dismiss only on success, and the rest leave it
    // open.
    when (recipe) {
        is NUIRecipe.BatchNotice ->
            activity.handleBatchNotice(recipe)

        is NUIRecipe.Notice ->
            activity.handleNotice()

        is NUIRecipe.Faq ->
            activity.handleFAQ()

        is NUIRecipe.Terms ->
            activity.handleTerms(recipe)

        is NUIRecipe.Account ->
            activity.handleAccount(recipe)

        is NUIRecipe.CustomerCenter ->
            activity.handleCustomerCenter(params)

        is NUIRecipe.NexonCustomerCenter ->
            activity.handleNexonCustomerCenter(recipe, params)

        is NUIRecipe.GameInfo ->
            activity.handleGameInfo(recipe)

        is NUIRecipe.Url ->
            activity.handleUrl(recipe)

        is NUIRecipe.UrlBypass ->
            activity.handleUrlBypass(recipe)

        is NUIRecipe.UrlExternal ->
            activity.handleUrlExternal(recipe)

        is NUIRecipe.GameDataBackUp ->
            activity.handleGameDataBackUp(recipe, listener)

        is NUIRecipe.GameDataRestore ->
            activity.handleGameDataRestore(dialog, recipe, listener)

        is NUIRecipe.Meta ->
            dialog.handleMeta(recipe, listener)

        is NUIRecipe.PushSetting ->
            activity.handlePushSetting(recipe, listener)

        is NUIRecipe.Today ->
            activity.handleToday(dialog, group, listener)

        is NUIRecipe.Probability ->
            activity.handleProbability()

        is NUIRecipe.Community -> {
            activity.handleCommunity(dialog, recipe, listener)
        }

        is NUIRecipe.KRPCAccountDeletion ->
            activity.handleKRPCAccountDeletion(dialog, recipe, listener)

        is NUIRecipe.GlobalAccountDeletion ->
            activity.handleGlobalAccountDeletion(dialog, listener)

        is NUIRecipe.KakaoAccount ->
            activity.handleKakaoAccount()

        is NUIRecipe.UserConsentList ->
            activity.handleUserConsentList(recipe)

        is NUIRecipe.NexonOpenAPIPolicy -> {
            activity.handleNexonOpenApiPolicy(recipe, listener)
        }

        is NUIRecipe.NotImplemented -> {}
    }
}

fun onError(
    error: NUIError,
    listener: NPPlateListener?
) {
    listener?.onError(error)
}

private fun Activity.handleCommunity(
    baseDialog: NUIBasePlateDialog,
    recipe: NUIRecipe.Community,
    listener: NPPlateListener?
) {
    // The plate is dismissed before the community screen opens, so each failure branch below
    // reports a close itself to keep the listener informed.
    baseDialog.dismiss()
    // Three callbacks are passed in order: meta forwarding, a close that carries a result, and
    // failure handling by error code.
    NPCommunity.showCommunity(
        this,
        recipe.meta,
        { meta -> listener?.onMeta(meta) },
        { result -> listener?.onClose(result!!) },
        { result ->
            when (result.errorCode) {
                // 국가 제한: 팝업 없이 닫기
                NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.code -> {
                    listener?.onClose()
                }

                // 커뮤니티커밍순 팝업 띄우는 예외 상황
                NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.code -> {
                    // The close is reported only after the popup's own callback runs, not when the
                    // popup appears.
                    NUICommunity.showComingSoonPopup(this) {
                        listener?.onClose()
                    }
                }

                else -> { // 커뮤니티 이용 불가를 알리는 팝업을 보여주는 상황
                    NUICommunity.showUnavailablePopup(this) {
                        listener?.onClose()
                    }
                }
            }
        }
    )
}

/**
 * Meta 데이터를 버튼 클릭 결과로 전달
 */
private fun NPPlateListener.onMeta(
    meta: String?
) = onActionPerformedResult(NXToyPlateActionPerformedResult().apply {
    // The meta string becomes the result payload, and a null meta is passed on as null.
    this.result = meta
    // The button click tag lets the caller tell a meta result apart from a PlateClosed result.
    this.requestTag = NXToyRequestTag.PlateButtonClick.value
})

/**
 * Plate 닫힘 결과 전달
 */
private fun NPPlateListener.onClose(result: NXToyResult = NXToyResult()) = onActionPerformedResult(result.apply {
    // The default argument builds a fresh result, while a passed result is changed in place and
    // its tag overwritten with PlateClosed.
    requestTag = NXToyRequestTag.PlateClosed.value
})

/**
 * 오류를 Plate 닫힘 결과로 전달
 */
private fun NPPlateListener.onError(error: NUIError) = onActionPerformedResult(
    NXToyResult(error.code, error.message, "", NXToyRequestTag.PlateClosed.value)
)

private fun Activity.handleAccount(recipe: NUIRecipe.Account) {
    NPAccount.getInstance(this)
        .showMyAccount(this, recipe.title)
}

private fun Activity.handleBatchNotice(recipe: NUIRecipe.BatchNotice) {
    // The notice list uri is adapted to the current color system and then opened in the in-app web
    // view under the recipe title.
    val batchNoticeUri = NUIOperate.getBatchNoticeUri("list", null)
    val url = batchNoticeUri.toCurrentColorSystemUri(this).toString()
    ToyLog.dd("<Base Plate> Handle Batch Notice, url: $url")
    NPAccount.getInstance(this).showWeb(
        this,
        NXPWebInfo(url).apply { setTitle(recipe.title) },
        null
    )
}

private fun Activity.handleCustomerCenter(params: Map<String, Any>) {
    ToyLog.dd("<Base Plate> Handle Customer Center, parmas: $params")
    NPAccount.getInstance(this)
        .showHelpCenter(this, params)
}

private fun Activity.handleNexonCustomerCenter(
    recipe: NUIRecipe.NexonCustomerCenter,
    params: Map<String, Any>
) {
    ToyLog.dd("<Base Plate> Handle Nexon Customer Center, parmas: $params")
    NPAccount.getInstance(this)
        .showNexonCustomerCenter(this, params, null)
}

private fun Activity.handleFAQ() {
    NPAccount.getInstance(this)
        .showFAQ(this)
}

private fun Activity.handleGameInfo(recipe: NUIRecipe.GameInfo) {
    NXPGameInfoDialog.newInstance(this, recipe.title, recipe.jsonString)
        .showDialog(this, "NXPGameInfoDialog")
}

/**
 * Opens the url in a custom tab through the url call settings manager, not in the in-app web view
 * used by handleUrl.
 */
private fun Activity.handleUrlBypass(recipe: NUIRecipe.UrlBypass) {
    NXPUrlCallSettingsManager.getInstance()
        .showCustomTab(this, recipe.url, null)
}

private fun Activity.handleUrl(recipe: NUIRecipe.Url) {
    NPAccount.getInstance(this).showWeb(
        this,
        NXPWebInfo(recipe.url).apply { setTitle(recipe.title) },
        null
    )
}

private fun Activity.handleUrlExternal(recipe: NUIRecipe.UrlExternal) {
    // The view intent starts in a new task, and any failure, such as no app that can handle the
    // uri, is only logged.
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(recipe.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (exception: Throwable) {
        ToyLog.d(Operate.BASE_PLATE, "Exception while handling external URL:\n$exception")
    }
}

private fun Activity.handleGameDataRestore(
    baseDialog: NUIBasePlateDialog,
    recipe: NUIRecipe.GameDataRestore,
    listener: NPPlateListener?
) {
    // A failed restore leaves the plate open, and the result is sent to the listener whether or
    // not it succeeded.
    NPAccount.getInstance(this).showDataRestore(
        this, recipe.title
    ) { result ->
        if (result.errorCode == NXToyErrorCode.SUCCESS.code)
            baseDialog.dismiss()

        listener?.onResult(result)
    }
}

private fun Activity.handleGameDataBackUp(
    recipe: NUIRecipe.GameDataBackUp,
    listener: NPPlateListener?
) {
    // Backup never closes the plate; the callback result is forwarded as it is.
    NPAccount.getInstance(this).showDataBackup(
        this, recipe.title
    ) { listener?.onResult(it!!) }
}

/**
 * Global 계정 탈퇴 처리
 */
private fun Activity.handleGlobalAccountDeletion(
    baseDialog: NUIBasePlateDialog,
    listener: NPPlateListener?
) {
    // Plate input is blocked while deletion is pending, and each branch below either dismisses the
    // plate or turns input back on.
    baseDialog.ignoreUserInteractions = true
    NXToyAuthManager.getInstance().deleteAccount(this) { result ->
        when (result.errorCode) {
            AuthErrorCode.Success.value -> {
                baseDialog.dismiss()
                listener?.onResult(result)
            }
            // Closing the CS page counts as a silent cancel: input comes back, with no alert and
            // no listener result.
            AuthErrorCode.ArenaCSPageClosed.value -> {
                baseDialog.ignoreUserInteractions = false
            }
            else -> {
                // Any other failure shows the error text in an alert with a confirm button, and
                // the listener is not told.
                baseDialog.ignoreUserInteractions = false
                val alertDialog = NUIAlertDialog(this)
                alertDialog.setMessage(result.errorText)
                alertDialog.setPositiveButton(
                    NUILocaleManager.localizedContext(this)
                        .getString(com.callalin.platform.ui.R.string.confirm),
                    null
                )
                alertDialog.show()
            }
        }
    }
}

/**
 * KRPC 계정 탈퇴 처리
 */
private fun Activity.handleKRPCAccountDeletion(
    baseDialog: NUIBasePlateDialog,
    recipe: NUIRecipe.KRPCAccountDeletion,
    listener: NPPlateListener?
) {
    val session = NXToySessionManager.getInstance().session
    // The login type and masked email come from the current session, read once when the dialog is
    // built.
    val dialog = NXPNexonUnregisterDialog.newInstance(
        this, recipe.title, session.type, session.maskedEmailId
    )
    dialog.setResultListener { result ->
        if (result != null) {
            baseDialog.dismiss()
            listener?.onResult(result)
        }
    }
    dialog.showDialog(this, "NPUserInfoDialog")
}

private fun Activity.handleKakaoAccount() {
    NXPKakaoSocialManager.getInstance().showKakaoMessageSettings(this, null)
}

/**
 * Handle management of user consent
 */
private fun Activity.handleUserConsentList(
    recipe: NUIRecipe.UserConsentList
) {
    // Empty consent data is only logged, and no screen opens.
    if (recipe.jsonString.isEmpty()) {
        ToyLog.e(Operate.USER_CONSENT_POPUP, "No user consent data.")
    } else {
        NUIOperate.showUserConsentList(this, recipe.title, recipe.jsonString)
    }
}

private fun Activity.handleNexonOpenApiPolicy(
    policy: NUIRecipe.NexonOpenAPIPolicy,
    listener: NPPlateListener?
) {
    val session = NXToySessionManager.getInstance().validSession
    // With no valid session, the listener gets a TOYSERVER_AUTH_NOT_VALID result and no policy
    // dialog is shown.
    if (session == null) {
        listener?.onResult(
            NXToyResult(
                NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, "not logged in user", ""
            )
        )
        return
    }

    // The listener gets no result once the policy dialog is shown.
    NUINexonOpenApiPolicy().showPolicyDialog(
        activity = this,
        title = policy.title,
        label = policy.openApiLabel,
        manager = NXPPolicyManager.getInstance()
    )
}

/**
 * 결과를 그대로 전달
 */
private fun NPPlateListener.onResult(result: NXToyResult) = onActionPerformedResult(result)

/**
 * Meta 버튼 처리: 베이스 플레이트를 닫고 meta를 전달
 */
private fun NUIBasePlateDialog.handleMeta(
    recipe: NUIRecipe.Meta,
    listener: NPPlateListener?
) {
    // The plate is dismissed before the raw JSON is sent as meta with the button click tag.
    ToyLog.d(Operate.BASE_PLATE, "Meta: ${recipe.jsonString}")
    dismiss()
    listener?.onMeta(recipe.jsonString)
}

private fun Activity.handleNotice() {
    NPAccount.getInstance(this).showNotice(this)
}

private fun Activity.handlePushSetting(
    recipe: NUIRecipe.PushSetting,
    listener: NPPlateListener?
) {
    NUIPush.getInstance().showPushSettingDialog(
        activity = this,
        policyHandler = NXPPolicyManager.getInstance(),
        termsHandler = NXPTermsManager.getInstance(),
        environment = NXPService.getInstance().getAuthenticationEnvironment(),
        menuOption = NUIPushMenuOption(recipe.title,recipe.pushLabel, recipe.smsLabel,recipe.nightPushLabel, recipe.emailLabel),
        closeCallback = {
            val tag = NXToyRequestTag.ShowPushMenu.value
            listener?.onResult(
                when (it) {
                    // A null close value yields a default result tagged ShowPushMenu; otherwise
                    // code, message and detail are copied under the same tag.
                    null -> NXToyResult().apply { requestTag = tag }
                    else -> NXToyResult(it.code, it.message, it.detail, tag)
                }
            )
        }
    )
}

/**
 * 약관 목록 표시
 */
private fun Activity.handleTerms(recipe: NUIRecipe.Terms) {
    NPAccount.getInstance(this).showTermsList(this, recipe.title)
}

private fun Activity.handleToday(
    baseDialog: NUIBasePlateDialog,
    group: Int,
    listener: NPPlateListener?
) {
    ToyLog.dd("<Base Plate> Handle Today, group: $group")
    NPAccount.getInstance(this).showToday(
        this,
        group,
        false,
        object : NPTodayListener {
            // A click in the today view closes the plate and reports two results in this order:
            // the meta with the click tag, then a PlateClosed result.
            override fun onClick(meta: String?) {
                baseDialog.dismiss()
                listener?.onMeta(meta)
                listener?.onClose()
            }

            // When the today view closes by itself, the plate listener is not told.
            override fun onClose(result: NXToyCloseResult?) {
            }

        })
}

private fun Activity.handleProbability() {
    NPAccount.getInstance(this).showItemProbability(this)
}

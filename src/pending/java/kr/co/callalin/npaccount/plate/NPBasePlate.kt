@file:JvmName("NPBasePlate")
@file:JvmMultifileClass

package kr.co.callalin.npaccount.plate

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Operate
import com.callalin.platform.ui.plate.model.NUIRecipe
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kr.co.callalin.npaccount.listener.NPPlateListener
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener
import kr.co.callalin.npaccount.services.NXPService
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionStatusResult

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
    // One logger instance is shared by the dialog and the click handler, so both write their
    // events through the same logger.
    val logger = NPBasePlateLogger()

    // All listeners are set inside apply, before showDialog is called.
    NUIBasePlateDialog.newInstance(activity, group).apply {
        this.logger = logger
        // Runs for each recipe in the group. A recipe is offered only when this returns true.
        recipeFilter = { recipe -> recipeFilter(recipe, activity) }
        this.onUserDismissListener = {
            onUserDismiss(listener)
        }

        this.onErrorListener = {
            onError(errorResult = it, listener = listener)
        }

        this.onClickListener = {
            activity.onClick(dialog = this, clickResult = it, group = group, params = params, listener = listener, plateLogger = logger)
        }
    }.showDialog(activity, "BasePlateDialog")
}

/**
 * The status query runs on Dispatchers.IO, and the coroutine waits until the listener reports
 * back.
 */
private suspend fun Context.isKakaoConnected(): Boolean {
    return withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Boolean> { continuation ->

            NXPKakaoSocialManager.getInstance().getConnectionStatus(this@isKakaoConnected,
                object : NXPKakaoConnectionStatusListener {
                    override fun onResult(connectionStatusResult: NXPKakaoConnectionStatusResult) {
                        // Any error code other than SUCCESS counts as not connected, even if the
                        // result says it is connected.
                        continuation.safeResume(connectionStatusResult.errorCode == NXToyErrorCode.SUCCESS.code && connectionStatusResult.result.isConnected)
                    }
                })

        }
    }
}

// Decides whether the given recipe is offered on the plate.
private suspend fun recipeFilter(recipe: NUIRecipe, context: Context): Boolean {
    return when (recipe) {
        is NUIRecipe.KRPCAccountDeletion -> {
            // Account deletion is offered only for main-provider login types. For any other type
            // it is hidden without asking NXPService.
            val loginType = NXToySessionManager.getInstance().session.type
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
            // The Kakao recipe is shown only while the Kakao connection check returns true.
            context.isKakaoConnected()
        }

        else -> true
    }
}

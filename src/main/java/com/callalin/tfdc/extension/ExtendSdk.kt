package com.callalin.tfdc.extension

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.MainPushHandler
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.util.NXLog
import kr.co.callalin.npaccount.NPAccount

/**
 * Tells the user of a failed SDK call: its error text, or the generic error when it has none. A
 * user cancel shows nothing.
 */
fun NPAccount.handleSdkError(activity: TCSdkActivity<*>, result: NXToyResult) {
    NXLog.error("sdk error : ${result.errorCode} ${result.errorText}")
    if (result.errorCode == NXToyErrorCode.USER_CANCEL.code) return
    showSdkError(activity, result.errorText)
}

/**
 * A failed SDK initialise: under maintenance the app can't go on, so closing the notice ends the task.
 */
fun NPAccount.handleSdkError(activity: TCSdkActivity<*>, result: NXToyResult, maintenanceData: String?) {
    if (maintenanceData.isNullOrBlank()) {
        handleSdkError(activity, result)
        return
    }
    NXLog.error("sdk maintenance : $maintenanceData")
    showSdkError(activity, result.errorText)?.setOnDismissListener { activity.finishAffinity() }
}

private fun showSdkError(activity: TCSdkActivity<*>, message: String?): TCAlertDialog? {
    if (activity.isFinishing) return null
    activity.hideLoading()
    activity.currentDialog?.dismiss()
    return TCAlertDialog(activity).apply {
        setMessageText(message?.takeIf { it.isNotBlank() } ?: activity.getString(R.string.global_unknown_error))
        setPositiveButton(R.string.dialog_btn_confirm, null)
        activity.currentDialog = this
        show()
    }
}

/**
 * After an SDK initialise that found a signed-in user: starts the game SDK (push, then user info),
 * or tells the initialise error.
 */
fun NPAccount.executeGsSdk(
    activity: TCSdkActivity<*>,
    result: NXToyResult,
    listener: ((isSuccess: Boolean, sdkUserInfo: TCUserInfo?, isNewUser: Boolean) -> Unit)? = null,
    isForce: Boolean = false
) {
    if (result.errorCode != NXToyErrorCode.SUCCESS.code) {
        handleSdkError(activity, result)
        return
    }
    activity.initPush(MainPushHandler(1))
    activity.startGsSdk(isForce = isForce, listener = listener)
}

/*
 * Runs a parental identity check for the current session: it asks NXPAuth for a state and web
 * token, then opens the identity verification page with the parent as target. A successful page
 * result passes its key straight to the caller. Each failure path (token issue failure, page
 * failure, or no usable session) first shows a one-button confirm dialog. The NUIError reaches the
 * caller only after that dialog is confirmed or cancelled.
 */
package com.callalin.platform.ui.auth

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAuth {
    /**
     * onSuccess gets the key returned by the verification page; onFailure gets the error only
     * after the user closes the error dialog.
     */
    interface VerifyParentalIdentityCallback {
        fun onFailure(error: NUIError)
        fun onSuccess(iivKey: String)
    }

    /**
     * Toy 인증된 사용자(게스트, 회원)가 보호자 본인 인증을 수행한다.
     *
     * @param activity verifyParentalIdentity 호출하는 activity
     * @param callback 보호자 본인 인증 결과 콜백
     */
    fun verifyParentalIdentity(activity: Activity, callback: VerifyParentalIdentityCallback) {
        val session = NXToySessionManager.getInstance().getValidSession()
        // The session must exist and its login type must count as a main provider; anything else,
        // including no valid session, takes the else branch.
        if (session != null && NXToyLoginType.isMainProviderType(session.type)) {
            NXPAuth.issueWebToken(object: NXPAuth.EncryptForIdentityVerificationCallback {
                override fun onComplete(state: String, webToken: String) {
                    val iivApi = NUIInsignIdentityVerification()
                    // Both page results are routed through the helpers below, which close over the
                    // outer callback and activity.
                    iivApi.showPage(
                        activity,
                        NUIInsignIdentityVerification.Target.PARENT,
                        state,
                        webToken,
                        { iivKey -> handleSuccess(iivKey) },
                        { error -> handleFailure(error!!) }
                    )
                }

                override fun onFailure(error: NXPError) {
                    // The dialog text adds the error code, for example "message (code)", but the
                    // NUIError keeps the bare localized text as both message and detail.
                    val message = NUILocaleManager.localizedContext(activity).getString(R.string.npres_common_error_retry_message)

                    showConfirmDialog(
                        activity,
                        "$message (${error.errorCode})"
                    ) { callback.onFailure(NUIError(code = error.errorCode, message = message, detail = message)) }

                    // show() does not wait for the user, so this log line is written right away,
                    // not after the dialog closes.
                    ToyLog.e(
                        Authentication.AUTHENTICATION,
                        "[Fail] issueWetToken. errorCode:${error.errorCode} errorText:${error.errorText}"
                    )
                }

                private fun handleSuccess(iivKey: String) {
                    callback.onSuccess(iivKey)
                }

                private fun handleFailure(error: NUIError) {
                    val message: String
                    val detail: String
                    val code: Int
                    // A user cancel on the page is remapped to the parental-cancel code with its
                    // own localized message, used as both message and detail; any other error
                    // passes through unchanged.
                    if (error.code == AuthErrorCode.UserCancel.value) {
                        code = AuthErrorCode.VerifyParentalIdentityCancel.value
                        message = NUILocaleManager.localizedContext(activity).getString(R.string.npres_parental_iv_cancel_message)
                        detail = message
                    } else {
                        code = error.code
                        message = error.message
                        detail = error.detail
                    }

                    val outError = NUIError(
                        code = code,
                        message = message,
                        detail = detail
                    )

                    showConfirmDialog(
                        activity,
                        "${outError.message} (${outError.code})"
                    ) {
                        callback.onFailure(outError)
                    }
                }
            })
        } else {
            // The error code is also appended to the dialog text, while the NUIError message omits
            // it.
            val code = AuthErrorCode.NotUsedGuestUserOrNotLoggedInUser.value
            val message = NUILocaleManager.localizedContext(activity).getString(R.string.npres_not_used_guest_user_or_not_logined_user_message)

            showConfirmDialog(
                activity,
                    "$message ($code)"
            ) { callback.onFailure(NUIError(code = code, message = message, detail = message)) }
        }
    }

    /**
     * Shows a message with one confirm button; confirmBlock runs from the button or from a cancel
     * such as a back press, so the caller is notified whichever way the dialog is closed.
     */
    internal fun showConfirmDialog(activity: Activity, message: String, confirmBlock: () -> Unit) {
        NUIAlertDialog(
            activity
        ).apply {
            setMessage(message)
            setPositiveButton(
                NUILocaleManager.localizedContext(activity).getString(R.string.confirm),
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        confirmBlock()
                    }
                }
            )

            setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    confirmBlock()
                }
            })
            show()
        }
    }
}

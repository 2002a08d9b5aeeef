/*
 * Handles taps on the account screen as a View click callback whose mode is fixed by the
 * constructor used. In mode 0 it asks TCAuthManager for the account state: a guest starts the SDK
 * login chain, and any other state gets a confirmation dialog. In mode 1 it acts only when TCPref
 * holds user info. It then shows an unlink dialog, shows a login-required dialog or starts service
 * unregistration, and logs a withdraw click tagged 'reset' or 'delete'. Each dialog is stored in
 * the activity's currentDialog, so a later tap can check it or dismiss it.
 */
package com.callalin.tfdc.activity

import android.view.View

import com.callalin.tfdc.R
import com.callalin.tfdc.a2s.NXA2SLog
import com.callalin.tfdc.activity.base.SdkInitLoginCallback
import com.callalin.tfdc.activity.base.TCAccountState
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.databinding.ActivityAccountBinding
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.extension.executeAction
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.util.NXWebviewUtil

/**
 * The primary constructor is private and only the two secondary constructors below call it, so
 * mode is always 0 or 1.
 */
class AccountClickHandler private constructor(
    val activity: TCAccountActivity,
    val mode: Int
) : Function1<View, Unit> {

    constructor(activity: TCAccountActivity) : this(activity, 1)

    constructor(
        @Suppress("UNUSED_PARAMETER") binding: ActivityAccountBinding,
        activity: TCAccountActivity
    ) : this(activity, 0)

    override fun invoke(view: View) {
        val act = activity
        when (mode) {
            0 -> {
                // Every state other than GUEST takes the confirmation-dialog branch.
                when (TCAuthManager.getInstance().getAccountState()) {
                    TCAccountState.GUEST -> {
                        act.logEvent("account_signin")
                        // The guest path logs the event first, then runs SdkInitLoginCallback
                        // through executeAction with SignInResultCallback mode 1 as its follow-up.
                        val callback = SignInResultCallback(act, 1)
                        act.executeAction(SdkInitLoginCallback(act, callback, 1))
                    }
                    else -> {
                        // Returns early while a dialog is still showing, so repeated taps don't
                        // stack a second one; unlike the mode 1 branch, the open dialog is kept,
                        // not dismissed.
                        if (act.currentDialog?.isShowing == true) return
                        val alertDialog = TCAlertDialog(act)
                        alertDialog.setTitleText(R.string.account_sign_out_title)
                        alertDialog.setPositiveButton(R.string.account_sign_out_confirm, ActionDialogClickListener(act, 0))
                        alertDialog.setNegativeButton(R.string.common_cancel, null)
                        alertDialog.setCancelable(true)
                        // Stored before show() so the isShowing check above sees this dialog on
                        // the next tap.
                        act.currentDialog = alertDialog
                        alertDialog.show()
                    }
                }
            }
            else -> {
                // Without stored user info the tap does nothing and no click log is sent.
                if (TCPref.getUserInfo() != null) {
                    val type: String
                    if (act.isAccountResetRequired()) {
                        // Any open dialog is dismissed before being replaced, so currentDialog
                        // points at the dialog now on screen.
                        act.currentDialog?.dismiss()
                        val alertDialog = TCAlertDialog(act).apply {
                            setTitleText(R.string.account_unlink_title)
                            setMessageText(context.getText(R.string.account_unlink_message))
                            setCancelable(true)
                            setPositiveButton(
                                R.string.account_unlink_confirm,
                                AccountUnlinkClickListener(this, act)
                            )
                            setNegativeButton(
                                R.string.common_cancel,
                                ActionDialogClickListener(this, 1)
                            )
                        }
                        act.currentDialog = alertDialog
                        alertDialog.show()
                        type = "reset"
                    } else {
                        val info = TCPref.getUserInfo()
                        // A null info makes this comparison false, so the code goes on to the
                        // WebView check and skips the login-required dialog.
                        if (info?.getAtlVersion() == 0) {
                            act.currentDialog?.dismiss()
                            val alertDialog = TCAlertDialog(act).apply {
                                setTitleText(R.string.account_login_required_title)
                                setPositiveButton(R.string.common_ok, null)
                            }
                            act.currentDialog = alertDialog
                            alertDialog.show()
                        } else if (NXWebviewUtil.checkWebViewVersion(act)) {
                            act.showLoading()
                            val account = act.npAccount
                            // runCatching hides the loading indicator only when unregisterService
                            // throws; after a normal return it stays showing.
                            runCatching {
                                account.unregisterService(act.unregisterListener)
                            }.onFailure { act.hideLoading() }
                        }
                        type = "delete"
                    }

                    // Sent once per tap from both branches, with type 'reset' or 'delete' as the
                    // only parameter.
                    NXA2SLog.sendWebClickLog("account", "account_withdraw", hashMapOf("type" to type))
                }
            }
        }
    }
}

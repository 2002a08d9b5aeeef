/*
 * Reacts to SDK steps on the login screen. Mode 0 takes an SdkInitState, hides loading, and then
 * either starts SDK initialisation, enables login or disables it. Any other mode takes a Boolean
 * that, when true, starts the GS SDK.
 */
package com.callalin.tfdc.activity

import com.callalin.platform.ui.community.CommunityActionHandler
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.activity.base.SdkInitState
import com.callalin.tfdc.activity.base.SdkSignOutCallback
import com.callalin.tfdc.databinding.ActivityLoginBinding

class LoginStateHandler(
    val activity: TCLoginActivity,
    val mode: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                val taskState = first as SdkInitState
                activity.hideLoading()
                // Stored before branching so the next LoginServiceAction run sees the new state.
                activity.sdkInitState = taskState
                val binding = activity.getViewBinding() as ActivityLoginBinding

                when (taskState) {
                    SdkInitState.READY_TO_LOGIN -> {
                        // LoginClickHandler mode 2 reads a Boolean and calls setLoginEnabled, so
                        // both callbacks built here end in setLoginEnabled.
                        val loginHandler = LoginClickHandler(activity, 2)
                        val actionhandler = CommunityActionHandler(activity, loginHandler, 2)

                        val callback = SdkSignOutCallback(activity, 0, loginHandler, false)
                        activity.initializeSdk(callback, actionhandler)
                    }

                    SdkInitState.ACCOUNT_INITIALIZED -> {
                        activity.setLoginEnabled(true)
                    }
                    else -> {
                        // Any state besides the two above disables login.
                        activity.setLoginEnabled(false)
                    }
                }
            }
            else -> {
                val allowConnect = first as Boolean
                // A false value does nothing, leaving isStarted and the loading indicator
                // untouched.
                if (allowConnect) {
                    // isStarted is set before startGsSdk is called.
                    TCApplication.GsSdkInfo.isStarted = true
                    activity.showLoading()
                    activity.startGsSdk(needNgsmToken = true)
                }
            }
        }
    }
}

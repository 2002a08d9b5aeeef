/*
 * Function object whose mode decides which activity type it expects. Mode 0 treats the activity as
 * the login screen and starts SDK initialization only when the network listener is registered. Any
 * other mode builds a notification settings adapter. A mismatched activity type throws
 * ClassCastException at the cast.
 */
package com.callalin.tfdc.activity

import com.callalin.tfdc.activity.base.SdkInitErrorCallback
import com.callalin.tfdc.activity.base.SdkInitLoginCallback
import com.callalin.tfdc.activity.base.SdkInitState
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.adapter.NXNotificationSettingAdapter
import com.callalin.tfdc.network.NXNetworkDetector

/**
 * Mode 0 returns Unit after the SDK check. Any other mode returns a new
 * NXNotificationSettingAdapter.
 */
class LoginServiceAction(
    val activity: TCSdkActivity<*>,
    val mode: Int
) : Function0<Any> {

    override fun invoke(): Any {
        val act = activity
        return when (mode) {
            0 -> {
                // Mode 0 requires a TCLoginActivity. Any other TCSdkActivity throws
                // ClassCastException here.
                val loginActivity = act as TCLoginActivity
                val taskState = loginActivity.sdkInitState
                // Once the state is READY_TO_LOGIN or ACCOUNT_INITIALIZED, this does nothing.
                val isInitialized = taskState == SdkInitState.READY_TO_LOGIN ||
                        taskState == SdkInitState.ACCOUNT_INITIALIZED
                if (!isInitialized) {
                    val detector = NXNetworkDetector.getInstance()
                    val listener = loginActivity.networkListener
                    // If the listener is already registered, init starts now. Otherwise login is
                    // disabled and the listener is registered instead of initializing.
                    if (detector.listeners.contains(listener)) {
                        loginActivity.showLoading()
                        // One LoginStateHandler in mode 0 is shared by the success callback (mode
                        // 0) and the error callback (mode 1), so both results reach the same
                        // handler.
                        val callback = LoginStateHandler(loginActivity, 0)
                        loginActivity.initializeSdk(
                            SdkInitLoginCallback(loginActivity, callback, 0),
                            SdkInitErrorCallback(callback, 1)
                        )
                    } else {
                        // Login is turned off before the listener is added, so the button stays
                        // disabled until the listener acts.
                        loginActivity.setLoginEnabled(false)
                        NXNetworkDetector.getInstance().addListener(listener)
                    }
                }
                Unit
            }
            else -> {
                // Any mode other than 0, including negative values, requires a
                // TCNotificationSettingActivity.
                NXNotificationSettingAdapter(act as TCNotificationSettingActivity)
            }
        }
    }
}

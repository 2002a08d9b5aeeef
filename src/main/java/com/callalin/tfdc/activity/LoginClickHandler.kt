/*
 * Routes login screen actions by mode. Mode 0 opens TCMainActivity with this intent and finishes,
 * mode 1 starts the SDK init chain with LoginStateHandler mode 1 as its callback, and any other
 * mode reads a Boolean that enables or disables login.
 */
package com.callalin.tfdc.activity

import com.callalin.tfdc.activity.base.SdkInitLoginCallback
import com.callalin.tfdc.extension.executeAction
import com.callalin.tfdc.extension.moveToActivity

class LoginClickHandler(
    val activity: TCLoginActivity,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                activity.moveToActivity(TCMainActivity::class.java, activity.intent)
                activity.finish()
            }
            1 -> {
                val callback = LoginStateHandler(activity, 1)
                activity.executeAction(SdkInitLoginCallback(activity, callback, 1))
            }
            else -> {
                val isLoginEnable = value as Boolean
                activity.setLoginEnabled(isLoginEnable)
            }
        }
    }
}

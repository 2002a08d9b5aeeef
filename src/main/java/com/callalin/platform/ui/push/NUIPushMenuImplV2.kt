/*
 * Shows the advertising receipt settings dialog, but only for a signed-in user. The session is
 * checked first. When it is valid, the dialog is built from the given option, or from a default
 * one titled with a localized string. It then gets the policy and terms delegates, the
 * authentication environment and the result listener, and is shown.
 */
package com.callalin.platform.ui.push

import android.app.Activity
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.interfaces.NUIPushMenu
import com.callalin.platform.ui.push.interfaces.NUIPushSetting
import com.callalin.platform.ui.util.NUILocaleManager

class NUIPushMenuImplV2 : NUIPushMenu {
    override fun showMenu(
        activity: Activity,
        setting: NUIPushSetting,
        policyDelegate: PolicyManagerDelegate,
        termsDelegate: TermsManagerDelegate,
        currentAuthenticationEnvironment: NXPAuthenticationEnvironment,
        option: NUIPushMenuOption?,
        listener: ((NUIError?) -> Unit)?
    ) {
        // Without a valid session no dialog opens, and the listener alone gets the auth-not-valid
        // error code.
        if (NXToySessionManager.getInstance().validSession == null) {
            listener?.invoke(NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, "not logged in user", ""))
            return
        }
        NUIAdInformationDialog.newInstance(
            activity = activity,
            option = option ?: NUIPushMenuOption(
                title = NUILocaleManager.getString(
                    activity.applicationContext, R.string.npres_advertisement_receiption_setting_title))
        ).apply {
            this.policyManagerDelegate = policyDelegate
            this.termsManagerDelegate = termsDelegate
            this.currentAuthenticationEnvironment = currentAuthenticationEnvironment
            this.resultListener = listener
        }.showDialog(activity, "NUIAdInformationDialog")
    }


}

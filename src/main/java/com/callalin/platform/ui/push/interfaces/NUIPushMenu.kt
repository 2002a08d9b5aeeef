/*
 * Declares the single call that shows the push menu on an Activity. The caller must supply the
 * setting, both delegates and the authentication environment. The option and the listener may be
 * null, and the listener's error is nullable.
 */
package com.callalin.platform.ui.push.interfaces

import android.app.Activity
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.NUIPushMenuOption
import com.callalin.platform.ui.push.PolicyManagerDelegate
import com.callalin.platform.ui.push.TermsManagerDelegate

interface NUIPushMenu {
    fun showMenu(
        activity: Activity,
        setting: NUIPushSetting,
        policyDelegate: PolicyManagerDelegate,
        termsManagerDelegate: TermsManagerDelegate,
        currentAuthenticationEnvironment: NXPAuthenticationEnvironment,
        option: NUIPushMenuOption?,
        listener: ((NUIError?) -> Unit)?
    )
}

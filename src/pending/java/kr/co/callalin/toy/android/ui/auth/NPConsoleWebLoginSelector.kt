/*
 * Shows the console web login selector and reports a login result through the given lambda. The
 * first lambda passed to the web selector replaces it with the default login selector and casts
 * that selector's result to ToyLoginResult. The second lambda forwards the web selector's own
 * result unchanged.
 */
package kr.co.callalin.toy.android.ui.auth

import android.app.Activity
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.auth.loginselector.web.NUIConsoleWebLoginSelector
import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl
import kr.co.callalin.npaccount.auth.NXToyAuthManager
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

@ExcludeFromDocs
class NPConsoleWebLoginSelector {
    fun show(activity: Activity, loginListener: (result: ToyLoginResult) -> Unit) {
        NUIConsoleWebLoginSelector().show(
            activity,
            NXPLoginViewDelegateImpl(),
            {
                //기본 로그인 선택 화면으로 대체
                NXToyAuthManager.getInstance().showDefaultLoginSelector(activity) {
                    loginListener.invoke(it as ToyLoginResult)
                }
            },
            {
                loginListener.invoke(it)
            }
        )
    }
}

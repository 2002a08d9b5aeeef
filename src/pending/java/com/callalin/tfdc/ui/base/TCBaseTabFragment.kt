package com.callalin.tfdc.ui.base

import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.pref.data.TCUserInfo

/**
 * A page of the main tabs (TCMainActivity). The main activity tells each page of the user's
 * sign-in, sign-out, game account and tab reselection through the hooks below.
 */
abstract class TCBaseTabFragment<B : ViewBinding> : TCCacheFragment<B>() {

    fun getMainActivity(): TCMainActivity? = activity as? TCMainActivity

    /**
     * The page's tab was selected again (true): the page goes back to its top.
     */
    open fun setTabSelected(selected: Boolean) {
    }

    open fun onGameInfoCompleted(data: TCGameAccountCachingData?, isSuccess: Boolean) {
    }

    open fun onUserInfoChanged(userInfo: TCUserInfo?, isLogin: Boolean, isLoginChanged: Boolean) {
    }

    open fun onSdkSignOut() {
    }

    /**
     * The main activity reloaded after a login; the page loads its data again.
     */
    open fun onReloadRequested(force: Boolean) {
    }

    /**
     * Sends a signed-out user to the login screen.
     */
    fun requestLogin() {
        getMainActivity()?.requestLogin()
    }
}

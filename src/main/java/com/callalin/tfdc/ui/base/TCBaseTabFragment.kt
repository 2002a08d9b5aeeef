/*
 * Adds main-tab plumbing on top of the cache-aware base fragment. It applies insets from the main
 * activity when the view is created, offers no-op hooks for the activity to call, and provides
 * click-log helpers. Every activity call goes through getMainActivity, so outside TCMainActivity
 * the insets and the login request do nothing.
 */
package com.callalin.tfdc.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.a2s.NXA2SLog
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.pref.data.TCUserInfo

/**
 * A page of the main tabs (TCMainActivity). The main activity tells each page of the user's
 * sign-in, sign-out, game account and tab reselection through the hooks below.
 */
abstract class TCBaseTabFragment<B : ViewBinding> : TCCacheFragment<B>() {

    fun getMainActivity(): TCMainActivity? = activity as? TCMainActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Status insets are passed as the general insets and navigation insets as the safe area.
        getMainActivity()?.let { applyInsets(it.statusInsets, it.navigationInsets) }
    }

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
     * Sends a click log; the page is the event name's first part ("factory_search" is logged on "factory").
     */
    fun logEvent(name: String, params: Map<String, String>? = null) {
        // substringBefore returns the whole name when there is no underscore, so "home" is logged
        // on page "home".
        NXA2SLog.sendWebClickLog(name.substringBefore('_'), name, params)
    }

    /**
     * Opens [intent] and sends the click log [name].
     */
    fun startTaggedActivity(intent: Intent, name: String) {
        // The log is sent before the activity starts, even if startActivity then throws.
        logEvent(name)
        startActivity(intent)
    }

    /**
     * Sends a signed-out user to the login screen.
     */
    fun requestLogin() {
        getMainActivity()?.requestLogin()
    }
}

/*
 * Adapts a web-based LINE login to two plugin interfaces. login runs
 * NUILineWebOAuthHelper.doLineLogin and maps its numeric status to listener error codes. signIn
 * wraps login and turns a successful bundle into provider authentication info. The other plugin
 * methods answer right away with success and empty data, or with "not supported" for friends, and
 * do no work of their own.
 */
package com.callalin.platform.ui.auth.provider.line

import android.app.Activity
import android.content.Context
import androidx.core.os.bundleOf
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin

internal class NUILineLogin(context: Context) : NPAuthPlugin(context), NXPSignIn {

    override fun getUserInfo(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(NXToyErrorCode.SUCCESS.code, "", bundleOf())
    }

    override fun isConnect(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(NXToyErrorCode.SUCCESS.code, "", bundleOf())
    }

    override fun login(activity: Activity, listener: NPAuthListener) {
        // Each call starts a new main-dispatcher scope so that the suspending login can run from
        // this non-suspending method, and the listener is then invoked on the main thread.
        MainScope().launch {
            val lineOAuthHelper = NUILineWebOAuthHelper(providerCode)
            val result = lineOAuthHelper.doLineLogin(activity)
            // Only 200, 400 and 0 are handled. Any other status leaves the listener uncalled. Only
            // the 200 branch passes a bundle.
            when(result.first) {
                200 -> listener.onResult(NXToyErrorCode.SUCCESS.code, "line login success", result.second)
                400 -> listener.onResult(NXToyErrorCode.LINE_LOGIN_FAILED.code, "line login failed", null)
                0 -> listener.onResult(NXToyErrorCode.LINE_LOGIN_USER_CANCELED.code, "line login cancelled", null)
            }
        }
    }

    override fun logout(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(NXToyErrorCode.SUCCESS.code, null, null)
    }

    override fun getServiceName(): String {
        return "line"
    }

    override fun isConnected(): Boolean = true

    override fun getProviderCode(): Int = NXToyLoginType.LoginTypeLine.value

    override fun getAccessToken(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(NXToyErrorCode.SUCCESS.code, "", bundleOf())
    }

    override fun getFriends(applicationContext: Context?, nextPage: Boolean, listener: NPAuthFriendsListener?) {
        listener?.onResult(90200, "not supported", false, null)
    }

    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        login(activity, NPAuthListener { statusCode, message, bundle ->
            if(statusCode != NXToyErrorCode.SUCCESS.code) {
                listener.onFailure(NXPAuthError(statusCode, message, ""))
                return@NPAuthListener
            }
            // Bundle.getString with a default returns that default when the key is missing or
            // null, so accessToken is never null and the !! below cannot throw. Missing values
            // become empty strings.
            val id = bundle.getString("KEY_ID", "")
            val accessToken = bundle.getString("KEY_ACCESSTOKEN", "")
            val nxpProviderAuthenticationInfo = NXPProviderAuthenticationInfo(
                NXToyLoginType.LoginTypeLine.value,
                id,
                accessToken!!.toCharArray(),
                null
            )
            listener.onSuccess(nxpProviderAuthenticationInfo)
        })
    }
}

/*
 * Serves Arena as an auth plugin. Login opens a dialog that returns the entered email and password
 * in a Bundle, and signIn turns that result into provider authentication info or an NXPAuthError.
 * No session is kept between calls. isConnect, getAccessToken and logout always report Success,
 * with an empty Bundle, empty token strings and no data respectively. isConnected always returns
 * false, and getFriends always answers 90200 with no friend data. getUserInfo passes through
 * isConnect, so it also yields Success with an empty Bundle.
 */
package kr.co.callalin.android.sns.nxarena

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.extensions.isValidEmail
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin
import kr.co.callalin.android.sns.nxarena.ui.NXPArenaLoginDialog

class NUIArena(applicationContext: Context?) : NPAuthPlugin(applicationContext), NXPSignIn {
    companion object {
        private const val SERVICE_NAME = "Arena"
        /**
         * These are the bundle keys under which the login result carries the email and the
         * password, which signIn reads back.
         */
        internal const val KEY_EMAIL_ID_TO_PASS_BUNDLE = "KEY_EMAIL_ID"
        internal const val KEY_PASSWORD_TO_PASS_BUNDLE = "KEY_PASSWORD"

        internal const val CODE_CLOSE_CLICK = 90203
        internal const val CODE_BACK_CLICK = 90204
    }

    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    override fun getProviderCode(): Int {
        return NXToyLoginType.LoginTypeNXArena.value
    }

    override fun getUserInfo(applicationContext: Context?, listener: NPAuthListener?) {
        isConnect(applicationContext,
            NPAuthListener { errorCode, errorMessage, data ->
                listener?.onResult(errorCode, errorMessage, data)
            }
        )
    }

    override fun getFriends(applicationContext: Context?, nextPage: Boolean, listener: NPAuthFriendsListener?) {
        // Answers at once with code 90200, a null message, false and no friend data. No request is
        // made.
        listener?.onResult(90200, null, false, null)
    }

    override fun isConnect(applicationContext: Context?, listener: NPAuthListener?) {
        if (listener != null) {
            listener.onResult(AuthErrorCode.Success.value, null, Bundle())
        }
    }

    override fun getAccessToken(
        applicationContext: Context?,
        listener: NPAuthListener?
    ) {
        if (listener != null) {
            val result = Bundle()
            // Both tokens are empty strings, reported with Success.
            result.putString("KEY_ACCESSTOKEN", "")
            result.putString("KEY_SECRETTOKEN", "")
            listener.onResult(AuthErrorCode.Success.value, null, result)
        }
    }

    override fun login(activity: Activity?, listener: NPAuthListener?) {
        // Each call creates a new dialog. Its result is forwarded to the caller unchanged, and it
        // is dropped when the listener is null.
        val callback = NXPArenaLoginDialog.newInstance(activity)
        callback.setResultListener { errorCode, errorMessage, data ->
            listener?.onResult(errorCode, errorMessage, data)
        }
        val tag = NXPArenaLoginDialog::class.java.simpleName

        callback.showDialog(activity, tag)
    }

    override fun logout(
        applicationContext: Context?,
        listener: NPAuthListener?
    ) {
        listener?.onResult(AuthErrorCode.Success.value, null, null)
    }

    /**
     * Always returns false, whatever login or isConnect reported.
     */
    override fun isConnected(): Boolean {
        return false
    }

    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        login(activity, NPAuthListener { errorCode, errorMessage, data ->
            if (AuthErrorCode.Success.value != errorCode) {
                listener.onFailure(NXPAuthError(errorCode, errorMessage, errorMessage))
                return@NPAuthListener
            }

            // A null bundle or a missing key yields an empty string, so success is still reported
            // with empty credentials.
            val email = data?.getString(KEY_EMAIL_ID_TO_PASS_BUNDLE) ?: ""
            val pw = data?.getString(KEY_PASSWORD_TO_PASS_BUNDLE) ?: ""
            // The password is passed as a char array. The last field repeats the email only when
            // isValidEmail accepts it; otherwise that field is empty.
            listener.onSuccess(
                NXPProviderAuthenticationInfo(
                    NXToyLoginType.LoginTypeNXArena.value,
                    email,
                    pw.toCharArray(),
                    if (email.isValidEmail()) email else "",
                )
            )
        })
    }

}

/*
 * Builds the LINE OAuth 2.1 authorization address and turns the callback's query parameters into a
 * login result Bundle. createLoginUri adds the fixed host, the path, response type "code", and the
 * scope to values read from NXPApplicationConfigManager: the channel id as client_id, and the Bolt
 * server URL plus the callback path as redirect_uri. It also adds the lazily built state,
 * base64-encoded. createLoginResult accepts a whole Uri or a bare query string. It yields either
 * an "error" flag or the token and user id under the keys "KEY_ACCESSTOKEN" and "KEY_ID".
 */
package com.callalin.platform.ui.auth.provider.line

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPStringUtil

internal class NUILineWebOAuthDataHandler(private val context: Context) {

    private val accessUrl: String = "access.line.me"
    private val responseType: String = "code"
    private val scope: String = "profile openid"


    companion object {
        /**
         * These name parameters read from the callback query; the Bundle is written under
         * different keys ("KEY_ACCESSTOKEN", "KEY_ID", "error").
         */
        const val KEY_RESPONSE_TOKEN: String = "token"
        const val KEY_RESPONSE_USER_ID: String = "userId"
        const val KEY_RESPONSE_ERROR: String = "error"

        private const val PATH_CALLBACK_URI = "/auth/callback/line.nx"
    }

    private fun clientId(): String {
        return NXPApplicationConfigManager.getInstance().lineLoginChannelId
    }

    /**
     * The server URL and the path are joined with no separator, so the leading slash in
     * PATH_CALLBACK_URI is the only one between them.
     */
    private fun redirectUri(): String {
        return "${
            NXPApplicationConfigManager.getInstance().getServerURL(
                NXPApplicationConfigInterface.ServerType.Bolt
            )
        }$PATH_CALLBACK_URI"
    }

    fun createLoginUri(): Uri {
        val uri = Uri.Builder()
            .scheme("https")
            .authority(accessUrl)
            .appendPath("oauth2")
            .appendPath("v2.1")
            .appendPath("authorize")
            .appendQueryParameter("response_type", responseType)
            .appendQueryParameter("client_id", clientId())
            .appendQueryParameter("redirect_uri", redirectUri())
            .appendQueryParameter("scope", scope)
            .appendQueryParameter("state", state.base64EncodeStr())
            .build()
        ToyLog.dd("line login uri: $uri")
        return uri
    }

    fun createLoginResult(data: Uri): Bundle = createLoginResult(data.toString().substringAfter("?", data.toString()))

    fun createLoginResult(dataQueryString: String): Bundle {
        val result = Bundle()
        val paramsMap = NXPStringUtil.parseQueryString(dataQueryString)

        // An error parameter wins even if a token is also present, and the returned Bundle then
        // holds only the "error" flag.
        if (paramsMap.containsKey(KEY_RESPONSE_ERROR)) {
            result.putBoolean("error", true)
            ToyLog.e(Authentication.AUTHENTICATION, "line login failed due to: ${paramsMap[KEY_RESPONSE_ERROR]}")
            return result
        }

        // Both parameters are required, e.g. "token=a" alone yields error=true with no token
        // stored.
        if (paramsMap.containsKey(KEY_RESPONSE_TOKEN) && paramsMap.containsKey(KEY_RESPONSE_USER_ID)) {
            result.putString("KEY_ACCESSTOKEN", paramsMap[KEY_RESPONSE_TOKEN])
            result.putString("KEY_ID", paramsMap[KEY_RESPONSE_USER_ID])
        } else {
            ToyLog.e(Authentication.AUTHENTICATION, "line login result parse error")
            result.putBoolean("error", true)
        }

        return result
    }

    // OAuth "state" value: the app's client id and package name.
    private val state: String by lazy { "${NXPApplicationConfigManager.getInstance().clientId}:${context.packageName}" }
}

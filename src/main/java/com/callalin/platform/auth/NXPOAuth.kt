/*
 * Callback-based token refresh: refreshAccessToken takes a Context and answers through
 * RefreshAccessTokenCallback.onResult with either a new access token or an NXPAuthError.
 */
package com.callalin.platform.auth

import android.content.Context
import com.callalin.platform.auth.model.NXPAuthError

/**
 * A provider whose access token expires and can be refreshed.
 */
interface NXPOAuth {
    fun refreshAccessToken(context: Context, callback: RefreshAccessTokenCallback)

    interface RefreshAccessTokenCallback {
        /**
         * accessToken is set on success, error on failure.
         */
        fun onResult(accessToken: String?, error: NXPAuthError?)
    }
}

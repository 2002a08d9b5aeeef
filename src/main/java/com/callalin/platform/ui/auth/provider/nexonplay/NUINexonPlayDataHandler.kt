/*
 * Turns the redirect Uri that ends a login flow into a Bundle for the callback activity. The
 * public Uri overload only turns the Uri into a string and hands it to the private String
 * overload. That overload parses the query part into a map and fills the Bundle with one of two
 * outcomes: the error flag alone, or the four login fields. The KEY_RESPONSE_ constants serve both
 * as query parameter names and as Bundle keys, and the activity uses KEY_BROADCAST_ACTION to
 * address its broadcast.
 */
package com.callalin.platform.ui.auth.provider.nexonplay

import android.net.Uri
import android.os.Bundle
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPStringUtil

internal class NUINexonPlayDataHandler {
    companion object {
        const val KEY_BROADCAST_ACTION = "com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlay"
        const val KEY_RESPONSE_ERROR_CODE = "errorCode"
        const val KEY_RESPONSE_ERROR = "error"
        const val KEY_RESPONSE_REQUEST_ID = "requestId"
        const val KEY_RESPONSE_TOKEN = "token"
        const val KEY_RESPONSE_EMAIL = "email"
        const val KEY_RESPONSE_LOGIN_TYPE = "loginType"
    }

    private fun createLoginResult(dataQueryString: String) : Bundle {
        val resultBundle = Bundle()

        val paramsMap = NXPStringUtil.parseQueryString(dataQueryString.substringAfter("?", dataQueryString))
        val errorCode = paramsMap[KEY_RESPONSE_ERROR_CODE]

        if (errorCode != null) {
            // Any code other than the success value sets only the error flag, and no login fields
            // are copied.
            if (errorCode.toInt() != NXToyErrorCode.SUCCESS.value) {
                resultBundle.putBoolean(KEY_RESPONSE_ERROR, true)
            } else {
                // Absent parameters become empty strings. Email may stay empty, but the next check
                // rejects an empty requestId, token or loginType.
                val requestId: String = paramsMap[KEY_RESPONSE_REQUEST_ID] ?: ""
                val token: String = paramsMap[KEY_RESPONSE_TOKEN] ?: ""
                val loginType: String = paramsMap[KEY_RESPONSE_LOGIN_TYPE] ?: ""
                val email: String = paramsMap[KEY_RESPONSE_EMAIL] ?: ""

                if (requestId.isEmpty() || token.isEmpty() || loginType.isEmpty()) {
                    ToyLog.e(Authentication.AUTHENTICATION, "Required field is missing in the response when parsing NexonPlay login result")
                    resultBundle.putBoolean(KEY_RESPONSE_ERROR, true)
                } else {
                    resultBundle.putString(KEY_RESPONSE_REQUEST_ID, requestId)
                    resultBundle.putString(KEY_RESPONSE_TOKEN, token)
                    resultBundle.putString(KEY_RESPONSE_LOGIN_TYPE, loginType)
                    resultBundle.putString(KEY_RESPONSE_EMAIL, email)
                }
            }
        } else {
            // A response without any errorCode parameter counts as a failure.
            ToyLog.e(Authentication.AUTHENTICATION, "Required field is missing in the response when parsing NexonPlay login result")
            resultBundle.putBoolean(KEY_RESPONSE_ERROR, true)
        }
        // The Bundle holds either KEY_RESPONSE_ERROR=true or the four strings, never both.
        return resultBundle
    }

    fun createLoginResult(data: Uri) : Bundle {
        return createLoginResult(data.toString())
    }
}

/*
 * Gson fills these three string properties from the JSON keys AccessToken, ResultCode and
 * ResultErrorMessage.
 */
package kr.co.callalin.android.sns.beanfun

import com.google.gson.annotations.SerializedName

internal data class NUIBeanfunOpenIdResult(
    @SerializedName("AccessToken")
    val accessToken: String,
    @SerializedName("ResultCode")
    val resultCode: String,
    @SerializedName("ResultErrorMessage")
    val resultErrorMessage: String,
)

/*
 * Gson-mapped response that holds an optional refresh token, which is null when the field is
 * absent.
 */
package com.callalin.tfdc.network

import com.google.gson.annotations.SerializedName

data class TCRefreshTokenResponse(
        @SerializedName("refreshToken")
        val refreshToken: String?
)

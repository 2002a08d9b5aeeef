/*
 * Carries the splash screen's image URLs, id and last update time as read from JSON; every field
 * is nullable, so callers must handle absent values.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCSplashResponse(
    @SerializedName(value = "backgroundImageUrl")
    val backgroundImageUrl: String?,

    @SerializedName(value = "logoImageUrl")
    val logoImageUrl: String?,

    @SerializedName(value = "splashId")
    val splashId: Int?,

    @SerializedName(value = "lastUpdateUnixTime")
    val lastUpdateUnixTime: Long?
) : Serializable

/*
 * Gson-mapped, Serializable banner record: serial, landing type and info, image, title, button
 * text, landing URL, and start and end dates kept as strings.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only imgURL, title, buttonText and landURL are nullable, so callers must handle banners that
 * lack them.
 */
data class TCBannerData(
        @SerializedName("sn")
        val sn: String,
        @SerializedName("landType")
        val landType: String,
        @SerializedName("landInfo")
        val landInfo: String,
        @SerializedName("imgURL")
        val imgURL: String?,
        @SerializedName("startDate")
        val startDate: String,
        @SerializedName("endDate")
        val endDate: String,
        @SerializedName("title")
        val title: String?,
        @SerializedName("buttonText")
        val buttonText: String?,
        @SerializedName("landURL")
        val landURL: String?,
): Serializable

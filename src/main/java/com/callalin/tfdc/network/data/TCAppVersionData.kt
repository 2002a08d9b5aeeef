package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCAppVersionData(
        @SerializedName(value = "appVersion")
        val appVersion: String?,
        @SerializedName(value = "forceUpdate")
        val forceUpdate: Boolean?
) : Serializable

/*
 * Gson-mapped, Serializable response that wraps the optional app version info object.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCAppVersionResponse(
        @SerializedName(value = "appVersionInfo")
        val appVersionInfo: TCAppVersionData?
) : Serializable

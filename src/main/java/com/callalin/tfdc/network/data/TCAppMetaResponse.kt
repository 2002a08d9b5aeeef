/*
 * Gson-mapped, Serializable wrapper for the array of app metadata groups sent by the server.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCAppMetaResponse(
        @SerializedName(value = "appMetaList")
        val appMetaList: Array<TCAppMetaBinaryData>
) : Serializable

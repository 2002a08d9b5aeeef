/*
 * Gson-mapped, Serializable content entry of app metadata: a name, an image URL, an extra value
 * string and a string-to-string value map, all nullable.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCAppMetaBinaryContentData(
        @SerializedName(value= "extraValue")
        val extraValue: String?,
        @SerializedName(value= "value")
        val value: Map<String,String>?,
        @SerializedName(value= "imageUrl")
        val imageUrl: String?,
        @SerializedName(value= "name")
        val name: String?
) : Serializable

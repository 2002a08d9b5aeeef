/*
 * Serializable name record with a required meta_name and an optional description, read by Gson.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaNameData(
    @SerializedName("meta_name") var meta_name: String,
    @SerializedName("description") var description: String?
) : Serializable

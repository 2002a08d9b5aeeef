/*
 * Describes a binary resource by its URL, with optional activate and content_type values that Gson
 * parses alongside it.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaBinaryData(
    @SerializedName("meta_binary_url")
    val metaBinaryUrl: String,
    @SerializedName("activate")
    private val activate: Int?,
    @SerializedName("content_type")
    private val content_type: String?
): Serializable

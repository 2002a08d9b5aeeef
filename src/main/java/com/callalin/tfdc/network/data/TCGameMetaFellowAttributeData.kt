/*
 * Serializable type and value pair that Gson fills from the matching keys.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaFellowAttributeData(
    @SerializedName("type") var type: String,
    @SerializedName("value") var value: Float
) : Serializable

/*
 * One level of fellow detail: its level number plus optional stat effects and attributes.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaFellowLevelData(
    @SerializedName("level") var level: Int,
    @SerializedName("stat_effect") var stat_effect: Array<TCMetaStatValueData>?,
    @SerializedName("attribute") var attribute: Array<TCGameMetaFellowAttributeData>?
) : Serializable

/*
 * Fellow property payload holding an optional binary reference, a grade and an array of per-level
 * details, each of which may be null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaFellowPropertyData(
    @SerializedName("meta_binary") var meta_binary: TCGameMetaBinaryData?,
    @SerializedName("grade") var grade: String?,
    @SerializedName("fellow_detail_per_level") var fellow_detail_per_level: Array<TCGameMetaFellowLevelData>?
) : Serializable

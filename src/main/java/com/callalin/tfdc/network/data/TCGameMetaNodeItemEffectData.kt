package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One effect of a node item, as the text the detail view lists.
 */
data class TCGameMetaNodeItemEffectData(
    @SerializedName("meta_id")
    val meta_id: String?,
    @SerializedName("description")
    val description: String?
) : Serializable, TCBaseMetaData {
    override val metaId: String? get() = meta_id
}

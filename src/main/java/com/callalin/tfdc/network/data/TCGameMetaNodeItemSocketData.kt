package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A socket type a node item fits; imageUrl is its icon.
 */
data class TCGameMetaNodeItemSocketData(
    @SerializedName("meta_id")
    val meta_id: String?,
    @SerializedName("meta_name")
    val meta_name: String?,
    @SerializedName("meta_binary_url")
    private val meta_binary_url: String?
) : Serializable, TCBaseMetaData {
    override val metaId: String? get() = meta_id

    val imageUrl: String? get() = meta_binary_url
}

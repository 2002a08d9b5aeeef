/*
 * Generic base for meta entries that Gson fills from JSON, with the meta_property payload typed by
 * T. Subclasses pass a meta id and a meta type, or nulls, and may override type. The TCMetaData
 * members map onto the parsed fields, and metaId and name2 are final.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class TCGameMetaData<T : Serializable>(
    @SerializedName("meta_id")
    val meta_id: String?,
    meta_type: String?
) : Serializable, TCMetaData {

    @SerializedName("meta_type")
    private val meta_type: String? = meta_type

    @SerializedName("meta_name")
    val metaName: String? = null

    @SerializedName("description")
    protected val _description: String? = null

    @SerializedName("meta_binary_url")
    private val metaBinaryUrl: String? = null

    @SerializedName("meta_property")
    private val _meta_property: T? = null

    val metaProperty: T?
        get() = _meta_property

    final override val metaId: String? get() = meta_id

    override val itemId: String? get() = null

    override val type: String? get() = meta_type

    @SerializedName("grade")
    val grade: String? = null

    /**
     * Falls back to a dash when no meta_name was parsed, so callers always get a non-null name.
     */
    final override val name2: String? get() = metaName ?: "-"

    override val imageUrl: String? get() = metaBinaryUrl

    override val description: String? get() = grade

    fun getReferenceId(): String? = meta_id

    open fun getBinaryUrl(): String? = metaBinaryUrl
}

/*
 * Gson-mapped title entry fitted to TCAbstractMetaData. title_id backs metaId and itemId,
 * title_name backs name2, and the rest return null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

/**
 * The constructor fields are private, so callers reach them only through the overrides. Equality
 * is by identity because this is not a data class.
 */
class TCMetaTitleData(
    @SerializedName("title_id")
    private val title_id: String,
    @SerializedName("title_name")
    private val title_name: String?
) : TCAbstractMetaData() {

    override val name2: String?
        get() {
            return title_name
        }

    override val metaId: String
        get() {
            return title_id
        }

    override val type: String?
        get() {
            return null
        }

    override val description: String?
        get() {
            return null
        }

    override val itemId: String
        get() {
            return title_id
        }

    override val imageUrl: String? get() {
        return null
    }

}

/*
 * Gson-mapped tier entry fitted to TCAbstractMetaData. tier_id supplies metaId and itemId,
 * tier_name supplies name2, and the remaining fields are null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so equality is by identity and two parses of one tier
 * compare unequal.
 */
class TCMetaTierData(
    @SerializedName("tier_id")
    private val tier_id: String,
    @SerializedName("tier_name")
    private val tier_name: String?,
) : TCAbstractMetaData() {

    override val imageUrl: String? get() {
        return null
    }

    override val name2: String?
        get() {
            return tier_name
        }

    override val metaId: String
        get() {
            return tier_id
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
            return tier_id
        }
}

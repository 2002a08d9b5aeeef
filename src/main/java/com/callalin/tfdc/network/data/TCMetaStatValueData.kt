/*
 * Gson-mapped per-level stat value that is both TCAbstractMetaData and TCStatData. One stat_id is
 * returned through stat, statName, metaId and itemId, and the level and value may be null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCMetaStatValueData(
    @SerializedName("stat_id") val stat_id: String,
    @SerializedName("level") val level: Int?,
    @SerializedName("stat_value") val stat_value: Float?
) : TCAbstractMetaData(), TCStatData, Serializable {

    override val imageUrl: String? get() {
        return null
    }

    /**
     * Returns the same id as statName, metaId and itemId, so changing one id accessor without the
     * others would make them disagree.
     */
    val stat: String
        get() {
            return stat_id
        }

    override val statName: String
        get() {
            return stat_id
        }

    /**
     * Plain alias of stat_value. It stays null when the JSON omits the value and is never
     * defaulted to zero.
     */
    val value: Float?
        get() {
            return stat_value
        }

    override val name2: String?
        get() {
            return null
        }

    override val metaId: String
        get() {
            return stat_id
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
            return stat_id
        }

}

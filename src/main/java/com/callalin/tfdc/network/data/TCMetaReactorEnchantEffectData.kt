/*
 * Holds one reactor enchant effect decoded by Gson: an enchant level, a stat id and a float value,
 * all nullable and private. It implements TCStatData by reporting the stat id as statName.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TCMetaReactorEnchantEffectData: TCStatData, Serializable {
    @SerializedName("enchant_level")
    private var enchant_level: Int? = null

    @SerializedName("stat_id")
    private var stat_id: String? = null

    /**
     * Never null: when stat_id was absent from the JSON, an empty string is returned instead.
     */
    override val statName: String get() = stat_id ?: ""

    @SerializedName("value")
    private var value: Float? = null


    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TCMetaReactorEnchantEffectData) return false
        if(this.enchant_level != other.enchant_level) return false
        if(this.stat_id != other.stat_id) return false
        if(this.value != other.value) return false

        return true
    }

    /**
     * Example: enchant_level 3 with stat_id and value both null gives 3, then 93, then 2883.
     */
    override fun hashCode(): Int {
        var result = enchant_level?.hashCode() ?: 0
        result = 31 * result + (stat_id?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)

        return result
    }


    override fun toString(): String {
        return "TCMetaReactorEnchantEffectData(enchant_level=$enchant_level, stat_id=$stat_id, value=$value)"
    }


}

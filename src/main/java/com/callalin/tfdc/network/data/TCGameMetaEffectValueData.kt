/*
 * Holds a stat effect's optional numeric value, deserialized from stat_value, on top of the base
 * effect fields.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

class TCGameMetaEffectValueData(stat_id: String, operator_type: String?, @SerializedName("stat_value") private val stat_value: Float?) : TCGameMetaEffectData(stat_id, operator_type), TCStatData {

    /**
     * A missing value reads as 0.0f, so null and zero look alike here.
     */
    fun getStatValueOrZero(): Float {
        return stat_value ?: 0.0f
    }

    fun getStatValue(): Float? {
        return stat_value
    }
}

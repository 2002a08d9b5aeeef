/*
 * Gson-mapped reactor skill power coefficient. Its stat id also serves as the TCStatData name, and
 * its value is null when absent.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCMetaReactorSkillPowerStatData(
    @SerializedName("coefficient_stat_id") val coefficient_stat_id: String,
    @SerializedName("coefficient_stat_value") val coefficient_stat_value: Float?,
) : TCStatData, Serializable {

    override val statName: String
        get() = coefficient_stat_id

}

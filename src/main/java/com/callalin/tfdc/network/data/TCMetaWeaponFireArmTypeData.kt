/*
 * A single firearm attack type and its value, exposed as TCStatData with the attack type as the
 * stat name. value widens the non-null attack value to Float?.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCMetaWeaponFireArmTypeData(
    @SerializedName("firearm_atk_type") val firearm_atk_type: String,
    @SerializedName("firearm_atk_value") val firearm_atk_value: Float
) : Serializable, TCStatData {

    override val statName: String
        get() = firearm_atk_type

    val value: Float?
        get() = firearm_atk_value

}

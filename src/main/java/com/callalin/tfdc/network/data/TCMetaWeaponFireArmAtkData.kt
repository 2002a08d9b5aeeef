/*
 * One level's firearm attack row, holding the level and its attack types, which may be null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCMetaWeaponFireArmAtkData(
    @SerializedName("level") val level: Int,
    @SerializedName("firearm") val firearm: Array<TCMetaWeaponFireArmTypeData>?
) : Serializable

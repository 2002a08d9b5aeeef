/*
 * Gson-mapped weapon entry holding identity, display fields, per-level base stats, firearm attack
 * tables and perk text. It fits into TCAbstractMetaData through its overrides and is Serializable
 * together with its nested stat and attack types. Only weapon_id is required, and every other
 * field defaults to null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCMetaWeaponData @JvmOverloads constructor(
    @SerializedName("weapon_id") val weapon_id: String,
    @SerializedName("weapon_name") val weapon_name: String? = null,
    @SerializedName("weapon_type") val weapon_type: String? = null,
    @SerializedName("image_url") private val image_url: String? = null,
    @SerializedName("weapon_tier_id") val weapon_tier_id: String? = null,
    @SerializedName("weapon_rounds_type") val weapon_rounds_type: String? = null,
    @SerializedName("base_stat") val _base_stat: Array<TCMetaStatValueData>? = null,
    @SerializedName("firearm_atk") val _firearm_atk: Array<TCMetaWeaponFireArmAtkData>? = null,
    @SerializedName("weapon_perk_ability_name") val _weapon_perk_ability_name: String? = null,
    @SerializedName("weapon_perk_ability_description") val _weapon_perk_ability_description: String? = null,
    @SerializedName("weapon_perk_ability_image_url") val _weapon_perk_ability_image_url: String? = null,
    @SerializedName("available_core_slot") private val _available_core_slot: Array<String>? = null
) : TCAbstractMetaData(), Serializable {

    override val name2: String?
        get() {
            return weapon_name
        }

    override val metaId: String
        get() {
            return weapon_id
        }

    override val type: String?
        get() {
            return weapon_type
        }

    /**
     * description returns the tier id rather than descriptive text. The perk description is held
     * separately in _weapon_perk_ability_description.
     */
    override val description: String?
        get() {
            return weapon_tier_id
        }

    override val itemId: String
        get() {
            return weapon_id
        }

    override val imageUrl: String? get() {
        return image_url
    }

}

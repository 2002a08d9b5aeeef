/*
 * Holds one level of a reactor's skill power as decoded by Gson: the level, the main and sub
 * attack power, the enchant effects and the power coefficient stats. Private backing fields
 * receive the JSON keys, and public getters expose them unchanged, so outside code can read them
 * but not replace them. equals, hashCode and toString each cover all five fields, and compare and
 * hash the arrays by content.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

class TCMetaReactorSkillPowerData: Serializable {
    @SerializedName("level")
    var level: Int = 0
        private set

    @SerializedName("skill_atk_power")
    private var skill_atk_power: Float? = null

    @SerializedName("sub_skill_atk_power")
    private var sub_skill_atk_power: Float? = null

    @SerializedName("enchant_effect")
    private var enchant_effect: Array<TCMetaReactorEnchantEffectData>? = null

    @SerializedName("skill_power_coefficient")
    private var skill_power_coefficient: Array<TCMetaReactorSkillPowerStatData>? = null

    /**
     * These getters return the stored arrays themselves, so a caller that changes an element
     * alters this object and its hash.
     */
    val enchantEffect: Array<TCMetaReactorEnchantEffectData>? get() = enchant_effect
    val skillPowerCoefficient: Array<TCMetaReactorSkillPowerStatData>? get() = skill_power_coefficient
    val skillAtkPower: Float? get() = skill_atk_power
    val subSkillAtkPower: Float? get() = sub_skill_atk_power


    override fun toString(): String {
        return "TCMetaReactorSkillPowerData(level=$level, skill_atk_power=$skill_atk_power, sub_skill_atk_power=$sub_skill_atk_power, enchant_effect=${Arrays.toString(enchant_effect)}, skill_power_coefficient=${Arrays.toString(skill_power_coefficient)})"
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TCMetaReactorSkillPowerData) return false
        if(this.level != other.level) return false
        if(this.skill_atk_power != other.skill_atk_power) return false
        if(this.sub_skill_atk_power != other.sub_skill_atk_power) return false
        if(!Arrays.equals(this.enchant_effect, other.enchant_effect)) return false
        if(!Arrays.equals(this.skill_power_coefficient, other.skill_power_coefficient)) return false

        return true
    }

    /**
     * The level seeds the hash directly. Each later field multiplies the result by 31 and adds its
     * own hash, 0 for null, in the same order that equals checks them.
     */
    override fun hashCode(): Int {
        var result = level
        result = 31 * result + (skill_atk_power?.hashCode() ?: 0)
        result = 31 * result + (sub_skill_atk_power?.hashCode() ?: 0)
        result = 31 * result + (enchant_effect?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (skill_power_coefficient?.let { Arrays.hashCode(it) } ?: 0)

        return result
    }
}

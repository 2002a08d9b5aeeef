/*
 * Property block of a research entry: time, cost and boost-cost balances, the resulting item, the
 * required materials, a mastery level and a repeatable flag. Getters exist only for time, cost,
 * material and mastery level. research_type, research_boost_cost, research_result and
 * repeatable_flag are read only by equals, hashCode and toString. The nullable arrays are
 * compared, hashed and printed by content.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Arrays

class TCGameMetaResearchPropertyData : Serializable {

    @SerializedName("research_type")
    private var research_type: String = ""

    /**
     * Stays 0 when the JSON has no research_time key.
     */
    @SerializedName("research_time")
    private var research_time: Long = 0

    @SerializedName("research_cost")
    private var research_cost: Array<TCGameMetaBalanceData>? = null

    @SerializedName("research_boost_cost")
    private var research_boost_cost: Array<TCGameMetaBalanceData>? = null

    @SerializedName("research_result")
    private var research_result: TCGameMetaResearchItemData? = null

    @SerializedName("research_material")
    private var research_material: Array<TCGameMetaResearchItemData>? = null

    @SerializedName("required_mastery_level")
    private var required_mastery_level: Int = 0

    @SerializedName("repeatable_flag")
    private var repeatable_flag: Int = 0

    /**
     * Expression-bodied getters with inferred types, so getResearchCost and getResearchMaterial
     * return nullable arrays that callers must null-check.
     */
    fun getResearchTime() = research_time

    fun getResearchCost() = research_cost

    fun getResearchMaterial() = research_material

    fun getRequiredMasteryLevel() = required_mastery_level

    /**
     * Combines all eight fields in declaration order with the multiplier 31. A null array adds 0,
     * and a present array adds Arrays.hashCode of its elements.
     */
    override fun hashCode(): Int {
        var result = research_type.hashCode()
        result = 31 * result + research_time.hashCode()
        result = 31 * result + (research_cost?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (research_boost_cost?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (research_result?.hashCode() ?: 0)
        result = 31 * result + (research_material?.let { Arrays.hashCode(it) } ?: 0)
        // An Int's hashCode is the value itself, so adding it directly matches the
        // repeatable_flag.hashCode() call below.
        result = 31 * result + required_mastery_level
        result = 31 * result + repeatable_flag.hashCode()
        return result
    }

    override fun toString(): String {
        return "TCGameMetaResearchPropertyData(research_type=$research_type, research_time=$research_time, " +
                "research_cost=${Arrays.toString(research_cost)}, research_boost_cost=${Arrays.toString(research_boost_cost)}, " +
                "research_result=$research_result, research_material=${Arrays.toString(research_material)}, " +
                "required_mastery_level=$required_mastery_level, repeatable_flag=$repeatable_flag)"
    }

    /**
     * Checks the same eight fields as hashCode, which keeps equal objects hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCGameMetaResearchPropertyData) return false

        if (research_type != other.research_type) return false
        if (research_time != other.research_time) return false
        if (!Arrays.equals(research_cost, other.research_cost)) return false
        if (!Arrays.equals(research_boost_cost, other.research_boost_cost)) return false
        // != calls TCGameMetaResearchItemData.equals, so the result item is compared by item_id
        // and count rather than by reference.
        if (research_result != other.research_result) return false
        if (!Arrays.equals(research_material, other.research_material)) return false
        if (required_mastery_level != other.required_mastery_level) return false
        if (repeatable_flag != other.repeatable_flag) return false

        return true
    }

}

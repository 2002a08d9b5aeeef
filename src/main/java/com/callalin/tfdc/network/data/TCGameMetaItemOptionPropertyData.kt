/*
 * Mutable item-option payload whose three nullable fields Gson fills from option_type,
 * option_grade and option_effect, with toString, equals and hashCode all built from those fields.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TCGameMetaItemOptionPropertyData : Serializable {
    @SerializedName("option_type")
    var option_type: String? = null

    @SerializedName("option_grade")
    var option_grade: Int? = null

    @SerializedName("option_effect")
    var option_effect: TCGameMetaEffectRangeData? = null

    override fun toString(): String {
        return "TCGameMetaItemOptionPropertyData(option_type=$option_type, option_grade=$option_grade, option_effect=$option_effect)"
    }

    /**
     * Two instances are equal only when all three fields match, and option_effect is compared
     * through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCGameMetaItemOptionPropertyData) return false

        if (option_type != other.option_type) return false
        if (option_grade != other.option_grade) return false
        if (option_effect != other.option_effect) return false

        return true
    }

    /**
     * Every field is a var that feeds the hash, so changing one while the object is a hash key
     * breaks lookups.
     */
    override fun hashCode(): Int {
        var result = option_type?.hashCode() ?: 0
        // A null grade adds 0, just like grade 0, so those two hash alike while equals still tells
        // them apart.
        result = 31 * result + (option_grade ?: 0)
        result = 31 * result + (option_effect?.hashCode() ?: 0)
        return result
    }

}

/*
 * Mutable mastery-rank payload that Gson fills with level, experience per level and binary
 * reference, with toString, equals and hashCode built from those three nullable fields.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TCGameMetaMateryRankPropertyData : Serializable {
    @SerializedName("mastery_level")
    var mastery_level: Int? = null

    @SerializedName("exp_per_level")
    var exp_per_level: Long? = null

    @SerializedName("meta_binary")
    var meta_binary: TCGameMetaBinaryData? = null

    override fun toString(): String {
        return "TCGameMetaMateryRankPropertyData(mastery_level=$mastery_level, exp_per_level=$exp_per_level, meta_binary=$meta_binary)"
    }

    /**
     * Equality needs all three fields to match, and meta_binary is compared through its own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCGameMetaMateryRankPropertyData) return false

        if (mastery_level != other.mastery_level) return false
        if (exp_per_level != other.exp_per_level) return false
        if (meta_binary != other.meta_binary) return false

        return true
    }

    override fun hashCode(): Int {
        // With mastery_level 2 and the other two fields null, the result is 2, then 62, then 1922.
        var result = mastery_level?.hashCode() ?: 0
        // Long.hashCode folds the high and low 32 bits together, so large experience values still
        // spread across the Int hash.
        result = 31 * result + (exp_per_level?.hashCode() ?: 0)
        result = 31 * result + (meta_binary?.hashCode() ?: 0)
        return result
    }
}

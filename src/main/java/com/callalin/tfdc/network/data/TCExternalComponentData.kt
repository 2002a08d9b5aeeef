/*
 * Gson-parsed external component with level, enchant count, attribute options and set-option
 * count, overriding equality because data-class equality compares array fields by reference.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCExternalComponentData(
    @SerializedName("externalComponentId")
    val externalComponentId: String,

    @SerializedName("level")
    val level: Int,

    @SerializedName("randomOptionEnchantCount")
    val randomOptionEnchantCount: Int,

    @SerializedName("attributeOptList")
    val attributeOptList: Array<TCAttributeOptData>?,

    @SerializedName("activateSetOptionCount")
    val activateSetOptionCount: Int,
) : Serializable {

    // Equality covers only the component id, level and attribute options
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance is never equal to this type.
        if (javaClass != other?.javaClass) return false
        other as TCExternalComponentData
        if (externalComponentId != other.externalComponentId) return false
        if (level != other.level) return false
        if (attributeOptList != null) {
            if (other.attributeOptList == null) return false
            // contentEquals compares elements pairwise, so two separately parsed lists with equal
            // options count as equal.
            if (!attributeOptList.contentEquals(other.attributeOptList)) return false
        } else if (other.attributeOptList != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields equals checks, keeping equal objects' hashes equal; with id
        // hash h, level 2 and null list, the result is (31*h+2)*31.
        var result = externalComponentId.hashCode()
        result = 31 * result + level
        result = 31 * result + (attributeOptList?.contentHashCode() ?: 0)
        return result
    }
}

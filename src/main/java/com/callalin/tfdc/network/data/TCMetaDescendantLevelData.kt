/*
 * Stats for one level, made of a nullable level number and an array of stat values, decoded by
 * Gson. equals and hashCode use both fields, and the array is compared and hashed by content.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Arrays

class TCMetaDescendantLevelData : Serializable {

    /**
     * Boxed so that a missing level key stays null rather than 0.
     */
    @SerializedName("level")
    private var level: Int? = null

    @SerializedName("stat_detail")
    private var stat_detail: Array<TCMetaStatValueData>? = null

    fun getLevel(): Int? {
        return level
    }

    fun getStatDetail(): Array<TCMetaStatValueData>? {
        return stat_detail
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCMetaDescendantLevelData) return false

        if (level != other.level) return false
        if (!Arrays.equals(stat_detail, other.stat_detail)) return false

        return true
    }

    override fun hashCode(): Int {
        // A null level and level 0 both start the hash at 0, but equals still tells them apart.
        var result = level?.hashCode() ?: 0
        result = 31 * result + (stat_detail?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

    override fun toString(): String {
        return "TCMetaDescendantLevelData(level=$level, stat_detail=${Arrays.toString(stat_detail)})"
    }

}

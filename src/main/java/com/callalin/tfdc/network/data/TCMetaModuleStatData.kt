/*
 * Holds one level's stat row for a module as decoded by Gson: a level, a module capacity and a
 * value string, with setters closed to outside code.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TCMetaModuleStatData : Serializable {
    @SerializedName("level")
    var level: Int = 0
        private set
    /**
     * module_capacity is readable only inside this class, yet it still takes part in equals and
     * hashCode.
     */
    @SerializedName("module_capacity")
    private var module_capacity: Int = 0
    @SerializedName("value")
    var value: String? = null
        private set



    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TCMetaModuleStatData) return false
        if(this.level != other.level) return false
        if(this.module_capacity != other.module_capacity) return false
        if(this.value != other.value) return false

        return true
    }

    /**
     * Example: level 2, capacity 5 and value null give 2, then 31*2+5 = 67, then 31*67+0 = 2077.
     */
    override fun hashCode(): Int {
        var result = level
        result = 31 * result + module_capacity
        result = 31 * result + (value?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "TCMetaModuleStatData(level=$level, module_capacity=$module_capacity, value=$value)"
    }
}

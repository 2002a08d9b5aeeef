/*
 * Holds one module entry decoded from JSON by Gson, with the constructor's module_id standing in
 * for metaId, identifier and itemId. The inherited name2, type and description take the module
 * name, module type and tier id keys. Socket type, class and the per-level stat array are exposed
 * through read-only getters. equals, hashCode and toString cover the id, the six nullable string
 * fields and the stat array, and compare the array by content.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

class TCMetaModuleData(
    @SerializedName("module_id") private val module_id: String
) : TCAbstractMetaData(), Serializable {
    @SerializedName("module_name")
    override val name2: String? =  null
    @SerializedName("image_url")
    override val imageUrl: String? = null
    @SerializedName("module_type")
    private val _module_type: String? = null
    override val type: String? get() = _module_type
    @SerializedName("module_socket_type")
    private val _module_socket_type: String? = null
    val moduleSocketType: String? get() = _module_socket_type
    @SerializedName("module_class")
    private val _module_class: String? = null
    val moduleClass: String? get() = _module_class
    /**
     * description is filled from module_tier_id, so it carries the tier value rather than
     * descriptive text.
     */
    @SerializedName("module_tier_id")
    override val description: String? = null
    val identifier: String get() = module_id

    override val itemId: String get() = identifier

    /**
     * Each entry is a TCMetaModuleStatData row, and that class's equals decides whether two stat
     * arrays match in equals below.
     */
    @SerializedName("module_stat")
    private val _module_stat: Array<TCMetaModuleStatData>? = null
    override val metaId: String get() = module_id

    val moduleStat: Array<TCMetaModuleStatData>? get() = _module_stat

    override fun toString(): String {
        return "TCMetaModuleData(module_id=$module_id, module_name=$name2, image_url=$imageUrl, _module_type=$_module_type, _module_socket_type=$_module_socket_type, _module_class=$_module_class, module_tier_id=$description, _module_stat=${Arrays.toString(
            _module_stat
        )})"
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if (other !is TCMetaModuleData) return false
        if(this.module_id != other.module_id) return false
        if(this.name2 != other.name2) return false
        if(this.imageUrl != other.imageUrl) return false
        if(this._module_type != other._module_type) return false
        if(this._module_socket_type != other._module_socket_type) return false
        if(this._module_class != other._module_class) return false
        if(this.description != other.description) return false
        if(!Arrays.equals(this._module_stat, other._module_stat)) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals, with multiplier 31 and 0 for null. If only
     * module_id is set, the result is module_id.hashCode() multiplied by 31 seven times, wrapping
     * on Int overflow.
     */
    override fun hashCode(): Int {
        var result = module_id.hashCode()
        result = 31 * result + (name2?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (_module_type?.hashCode() ?: 0)
        result = 31 * result + (_module_socket_type?.hashCode() ?: 0)
        result = 31 * result + (_module_class?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (_module_stat?.let { Arrays.hashCode(it) } ?: 0)

        return result
    }
}

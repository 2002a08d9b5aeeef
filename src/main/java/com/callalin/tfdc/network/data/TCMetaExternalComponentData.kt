/*
 * Holds one external component entry decoded from JSON by Gson, with @SerializedName tying each
 * field to its key. The constructor's component id serves as metaId, identifier and itemId alike.
 * Several inherited properties are filled from differently named keys: name2 from the component
 * name, type from the equipment type and description from the tier id. Stat and set-option arrays
 * are exposed read-only. equals, hashCode and toString cover the same seven fields, and compare
 * arrays by content.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.activity.detail.TCMetaSetOptionData
import java.io.Serializable
import java.util.Arrays

class TCMetaExternalComponentData(
    @SerializedName("external_component_id") private val external_component_id: String
): TCAbstractMetaData(), Serializable {

    @SerializedName("external_component_name")
    override val name2: String? = null

    override val metaId: String get() = external_component_id

    @SerializedName("image_url")
    override val imageUrl: String? = null

    @SerializedName("external_component_equipment_type")
    private val _external_component_equipment_type: String? = null
    override val type: String? get() = _external_component_equipment_type

    /**
     * description holds the tier id value, not descriptive text, so code that reads description
     * gets the tier key's string.
     */
    @SerializedName("external_component_tier_id")
    override val description: String? = null

    val identifier: String get() = external_component_id

    override val itemId: String get() = identifier

    @SerializedName("base_stat")
    private val _base_stat: Array<TCMetaStatValueData>? = null
    val baseStat: Array<TCMetaStatValueData>? get() = _base_stat

    @SerializedName("set_option_detail")
    private val _set_option_detail: Array<TCMetaSetOptionData>? = null
    val setOptionDetail: Array<TCMetaSetOptionData>? get() = _set_option_detail

    override fun toString(): String {
        return "TCMetaExternalComponentData(external_component_id=$external_component_id, external_component_name=$name2, image_url=$imageUrl, _external_component_equipment_type=$_external_component_equipment_type, external_component_tier_id=${description}, _base_stat=${Arrays.toString(_base_stat)}, _set_option_detail=${Arrays.toString(_set_option_detail)})"
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TCMetaExternalComponentData) return false
        // For the arrays below, Arrays.equals matches two null arrays and rejects a pair where
        // only one is null. Otherwise it compares element by element with each element's own
        // equals.
        if(this.external_component_id != other.external_component_id) return false
        if(this.name2 != other.name2) return false
        if(this.imageUrl != other.imageUrl) return false
        if(this._external_component_equipment_type != other._external_component_equipment_type) return false
        if(this.description != other.description) return false
        if(!Arrays.equals(this._base_stat, other._base_stat)) return false
        if(!Arrays.equals(this._set_option_detail, other._set_option_detail)) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using the usual 31 multiplier, and a null
     * field or array adds 0. Two instances that are equal under equals therefore always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = external_component_id.hashCode()
        result = 31 * result + (name2?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (_external_component_equipment_type?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (_base_stat?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (_set_option_detail?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }
}

/*
 * A material meta entry built with a null meta type.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

class TCGameMetaConsumableMaterialData(meta_id: String) :
    TCGameMetaData<TCGameMetaConsumableMaterialPropertyData>(meta_id, null) {

    @SerializedName("material_type")
    private val material_type: String? = null

    /**
     * Returns the parsed material_type in place of the base meta type.
     */
    override val type: String? get() {
        return material_type
    }
}

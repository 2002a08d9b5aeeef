package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

// No meta id is passed: the base class accepts a null meta id.
class TCGameMetaCoreOptionData protected constructor() : TCGameMetaData<TCGameMetaCoreSlotPropertyData>(null, null) {

    @SerializedName("item_option_id")
    private val item_option_id: String? = null

    /**
     * Returns null in place of the inherited meta_type, so no type is reported.
     */
    override val type: String? get() {
        return null
    }

}

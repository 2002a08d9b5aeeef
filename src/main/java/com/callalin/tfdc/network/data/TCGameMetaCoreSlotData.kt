package com.callalin.tfdc.network.data

// No meta id is passed: the base class accepts a null meta id.
class TCGameMetaCoreSlotData protected constructor() : TCGameMetaData<TCGameMetaCoreSlotPropertyData>(null, null) {
    /**
     * Returns null in place of the inherited meta_type for every instance.
     */
    override val type: String? get() {
        return null
    }

}

package com.callalin.tfdc.network.data

// No meta id is passed: the base class accepts a null meta id.
class TCGameMetaCoreTypeData protected constructor() : TCGameMetaData<TCGameMetaCoreTypePropertyData>(null, null) {
    /**
     * Overrides the inherited meta_type with null for every instance.
     */
    override val type: String? get() {
        return null
    }
}

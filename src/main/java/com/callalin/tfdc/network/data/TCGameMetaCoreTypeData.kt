package com.callalin.tfdc.network.data

// Always throws: the base class requires a non-null meta id.
class TCGameMetaCoreTypeData protected constructor() : TCGameMetaData<TCGameMetaCoreTypePropertyData>(null!!, null) {
    /**
     * Overrides the inherited meta_type with null for every instance.
     */
    override val type: String? get() {
        return null
    }
}

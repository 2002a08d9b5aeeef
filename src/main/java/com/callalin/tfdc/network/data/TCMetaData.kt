package com.callalin.tfdc.network.data

/**
 * Common accessors shared by meta entries. Each one may return null.
 */
interface TCMetaData : TCBaseMetaData {
    fun getItemId() : String?
    fun getName2() : String?
    fun getDescription() : String?
    fun getImageUrl() : String?
    fun getType(): String?

}

/*
 * Common read-only view for meta entries, exposing nullable id, name, description, image and type.
 */
package com.callalin.tfdc.network.data

interface TCMetaData : TCBaseMetaData {
    val itemId : String?
    val name2 : String?
    val description : String?
    val imageUrl : String?
    val type: String?

}

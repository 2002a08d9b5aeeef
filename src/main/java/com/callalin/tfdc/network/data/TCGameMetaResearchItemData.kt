/*
 * Item reference made of an id and a count, decoded by Gson. getItemClass picks a meta class from
 * the id's prefix. equals and hashCode both use exactly the id and the count.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.reflect.KClass

class TCGameMetaResearchItemData : Serializable {
    /**
     * Defaults to "" when the key is absent, which getItemClass then maps to null.
     */
    @SerializedName("item_id")
    private var item_id: String = ""

    @SerializedName("count")
    val count: Long = 0L

    fun getItemId(): String {
        return item_id
    }

    // The part of item_id before the first ':' tells which meta class the item belongs to
    fun getItemClass(): KClass<*>? {
        // split keeps the whole id when it has no ':'. For example, "Fellow:123" gives "Fellow"
        // and TCGameMetaFellowData::class, while "Fellow" alone matches the same branch and any
        // unlisted prefix returns null.
        return when(item_id.split(":").first()){
            "Character" -> TCMetaDescendantData::class
            "Fellow" -> TCGameMetaFellowData::class
            "Equipment" -> TCMetaWeaponData::class
            "Consumable" -> TCGameMetaConsumableMaterialData::class
            else -> null
        }
    }

    /**
     * Content equality, which lets TCGameMetaResearchPropertyData compare research_result with !=
     * and compare research_material arrays through Arrays.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCGameMetaResearchItemData) return false

        if (item_id != other.item_id) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item_id.hashCode()
        result = 31 * result + count.hashCode()
        return result
    }

    override fun toString(): String {
        return "TCGameMetaResearchItemData(item_id=$item_id, count=$count)"
    }


}

/*
 * Descendant meta entry that implements the TCAbstractMetaData properties from its own JSON
 * fields. metaId and itemId both return descendant_id, name2 is the upper-cased name and imageUrl
 * is the image URL. type and description always return null. Per-level stats sit in
 * _descendant_stat. equals and hashCode cover the same four backing fields, and the stats array is
 * compared and hashed by content.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Arrays

class TCMetaDescendantData(descendant_id:String) : TCAbstractMetaData(),Serializable {

    /**
     * Starts from the constructor argument, but Gson writes the value of the "descendant_id" key
     * into this field by reflection.
     */
    @SerializedName("descendant_id")
    private val descendant_id: String = descendant_id

    @SerializedName("descendant_name")
    private val descendant_name: String? = null

    @SerializedName("descendant_image_url")
    private val descendant_image_url: String? = null

    @SerializedName("descendant_stat")
    private val _descendant_stat: Array<TCMetaDescendantLevelData>? = null

    override val type: String? get() = null

    override val metaId: String get() = descendant_id
    override val itemId: String get() = descendant_id
    fun getDescendantId(): String = descendant_id
    /**
     * uppercase() is locale-independent: "abc" becomes "ABC", and a null name stays null.
     */
    override val name2: String? get() = descendant_name?.uppercase()
    override val description: String? get() = null
    override val imageUrl: String? get() = descendant_image_url
    fun getStats(): Array<TCMetaDescendantLevelData>? = _descendant_stat


    override fun toString(): String {
        return "TCMetaDescendantData(descendant_id=$descendant_id, descendant_name=$descendant_name, descendant_image_url=$descendant_image_url, _descendant_stat=${Arrays.toString(_descendant_stat)})"
    }

    /**
     * Arrays.equals calls TCMetaDescendantLevelData.equals on each element, so stats are compared
     * by level and stat detail rather than by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCMetaDescendantData) return false

        if (descendant_id != other.descendant_id) return false
        if (descendant_name != other.descendant_name) return false
        if (descendant_image_url != other.descendant_image_url) return false
        if (!Arrays.equals(_descendant_stat, other._descendant_stat)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = descendant_id.hashCode()
        result = 31 * result + (descendant_name?.hashCode() ?: 0)
        result = 31 * result + (descendant_image_url?.hashCode() ?: 0)
        result = 31 * result + (_descendant_stat?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

}

/*
 * Holds a player's descendant loadout as Gson reads it from JSON, and exposes it through
 * TCMetaData, where only metaId and imageUrl carry values. The image URL is not stored; each read
 * looks it up in the app's Descendant meta table.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.util.TCAppMetaUtil
import java.io.Serializable

data class TCMyDescendantData(
    @SerializedName("descendantId") val descendantId: String?,
    @SerializedName("level") val level: Int?,
    @SerializedName("statId") val statId: String?,
    @SerializedName("statValue") val statValue: String?,
    @SerializedName("nowCapacity") val nowCapacity: Int?,
    @SerializedName("maxCapacity") val maxCapacity: Int?,
    @SerializedName("maxCapacityIncrease") val maxCapacityIncrease: Int?,
    @SerializedName("energyActivatorUseCount") val energyActivatorUseCount: Int?,
    @SerializedName("moduleList") val moduleList: Array<TCModuleData>?,
    @SerializedName("weaponList") val weaponList: Array<TCWeaponData>?,
    @SerializedName("reactorList") val reactorList: Array<TCReactorData>?,
    @SerializedName("externalComponentList") val externalComponentList: Array<TCExternalComponentData>?,
): Serializable, TCMetaData {
    /**
     * A missing descendantId gives an empty metaId instead of null, since the interface needs a
     * non-null String.
     */
    override val metaId: String
        get() = descendantId ?: ""

    /**
     * itemId, name2, type and description always return null for a descendant.
     */
    override val itemId: String?
        get() = null
    
    override val name2: String?
        get() = null
    
    override val type: String?
        get() = null
    
    override val description: String?
        get() = null
    
    override val imageUrl: String?
        get() {
            // This is recomputed on every read and is null when the Descendant meta or its
            // contentList is not available.
            val meta = TCAppMetaUtil.getMetaData(TCAppMetaType.Descendant)?.contentList
            // Key "1" of a content entry holds the descendant id
            val metaData = meta?.firstOrNull {
                val data = it.value?.get("1")
                // When descendantId is null, the first entry whose value or "1" lookup is null
                // matches.
                data == descendantId
            }
            return metaData?.imageUrl
        }
}

/*
 * Holds one node of a board and, when asked, finds the item equipped in the node's hole.
 * getHoldeNodeItem returns holeNodeItem if it is already set. Otherwise, for a HOLE node with a
 * valid equipment id, it asks TCMetaApi for the item's fields, decodes the first result with Gson,
 * loads its image and stores it in holeNodeItem. Each failure path it handles sets holeNodeItem to
 * null and calls completion with null. Because null is never treated as a cached result, a later
 * call tries again.
 */
package com.callalin.tfdc.network.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.util.NXLog
import java.io.Serializable

data class TCNodeData(
    @SerializedName("nodeId") val nodeId: String?,
    @SerializedName("rowNo") val rowNo: String?,
    @SerializedName("columnNo") val columnNo: String?,
    @SerializedName("nodeGrade") val nodeGrade: String?,
    @SerializedName("nodeType") val nodeType: String?,
    @SerializedName("holeInfo") val holeInfo: TCHoleInfo?,
    var holeNodeItem: TCGameMetaNodeItemData? = null
) : Serializable {

    /**
     * A null, blank or "0" equipmentItemId means the hole is empty, so "0" gives false.
     */
    val hasValidHole: Boolean
        get() = !holeInfo?.equipmentItemId.isNullOrBlank() && holeInfo?.equipmentItemId != "0"

    /**
     * Completion runs at once for a cached item or a non-HOLE node; otherwise it runs later, from
     * inside the requestMeta callback.
     */
    fun getHoldeNodeItem(completion: (TCGameMetaNodeItemData?) -> Unit) {
        holeNodeItem?.let {
            completion(it)
            return
        } ?: run {
            // A null or unknown nodeType falls back to NORMAL and so takes the non-HOLE path.
            val archeNodeType = TCArcheNodeType.getType(nodeType) ?: TCArcheNodeType.NORMAL
            if (archeNodeType != TCArcheNodeType.HOLE) {
                holeNodeItem = null
                completion(holeNodeItem)
                return
            }

            val itemId = holeInfo?.equipmentItemId

            try {
                if (!hasValidHole) {
                    throw IllegalArgumentException("Hole node does not exist")
                }

                try {
                    // The JSON keys of the item's fields and its base class's
                    val properties = TCMetaApi.fieldKeys(TCGameMetaNodeItemData::class)

                    NXLog.debug("@#@#@# getMemberProperties: ${properties.joinToString(", ")}")
        
                    // The meta table is looked up by the class's simple name, and a missing entry
                    // throws into the catch below.
                    val metaUrl = TCMetaConst.tableNames[TCGameMetaNodeItemData::class.simpleName!!]
                        ?: throw IllegalArgumentException("Required value was null.")

                    val idKey = TCMetaApi.getFieldKey("id", TCGameMetaNodeItemData::class)
                    ?: throw IllegalArgumentException("idKey not found")

                    // The !! holds because hasValidHole has already ruled out a null or blank id.
                    // Only one id is requested, and the given properties limit the fields
                    // returned.
                    TCMetaApi.requestMeta(metaUrl, idKey, arrayOf(itemId!!), properties) { success, values, message ->
                        try {
                            if (!success) {
                                throw IllegalArgumentException("findMeta failed")
                            }

                            // Every returned value is decoded, but only the first is kept.
                            val metas = values?.map {
                                Gson().fromJson(it, TCGameMetaNodeItemData::class.java)
                            }
                            NXLog.debug("findMeta success: $metas")

                            holeNodeItem = metas?.firstOrNull()
                            if (holeNodeItem != null) {
                                // When an item was found, completion waits until loadImage calls
                                // back.
                                holeNodeItem?.loadImage {
                                    completion(holeNodeItem)
                                }
                            } else {
                                completion(holeNodeItem)
                            }
                        } catch (e: Throwable) {
                            // The API's message is logged when there is one; otherwise the
                            // exception's message is used.
                            NXLog.error("findMeta fail: ${message ?: e.message}")

                            holeNodeItem = null
                            completion(holeNodeItem)
                        }
                    }
                } catch (e: Throwable) {
                    NXLog.error("findMeta exception: $e")

                    e.message

                    holeNodeItem = null
                    completion(holeNodeItem)
                }


            } catch (e: Throwable) {
                // This is reached when the hole is not valid, because the inner catch handles the
                // errors thrown by the request setup.
                holeNodeItem = null
                completion(holeNodeItem)
            }
        }
    }
}

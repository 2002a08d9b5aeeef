/*
 * Gson-parsed board holding an id and its nodes, searchable by equipment id and grid position.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCBoardData(
    @SerializedName("boardId")
    val boardId: String?,

    @SerializedName("nodeList")
    private val nodeList: Array<TCNodeData>?,
) : Serializable {

    fun findNode(equipment: TCGameMetaNodeData?, position: Pair<Int, Int>): TCNodeData? {
        nodeList?.forEach {
            // Returns the first node in list order that matches; a null equipment matches nodes
            // whose nodeId is null, because null equals null.
            if (equipment?.metaId == it.nodeId
                && position.first == it.columnNo?.toInt()
                && position.second == it.rowNo?.toInt()
            ) {
                return it
            }
        }
        return null
    }
}

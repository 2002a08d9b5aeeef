/*
 * Tuning board layout decoded by Gson, made of a row count, a column count and an array of node
 * positions. equals and hashCode use all three fields, and the node array is compared and hashed
 * by content through java.util.Arrays.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Arrays

class TCGameMetaTuningBoardPropertyData : Serializable {

    @SerializedName("row_size")
    private var row_size: Int = 0

    @SerializedName("column_size")
    private var column_size: Int = 0

    /**
     * Null when the JSON has no node key. Each element's equality comes from
     * TCGameMetaNodePositionData.equals.
     */
    @SerializedName("node")
    private var node: Array<TCGameMetaNodePositionData>? = null

    fun getRowSize(): Int = row_size

    fun getColumnSize(): Int = column_size

    fun getNode(): Array<TCGameMetaNodePositionData>? = node

    override fun hashCode(): Int {
        // For example, row_size 3, column_size 4 and node null give (31*3+4)*31+0 = 97*31 = 3007.
        var result = row_size.hashCode()
        result = 31 * result + column_size
        result = 31 * result + (node?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

    override fun toString(): String {
        return "TCGameMetaTuningBoardPropertyData(row_size=$row_size, column_size=$column_size, node=${
            Arrays.toString(
                node
            )
        })"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCGameMetaTuningBoardPropertyData) return false

        if (row_size != other.row_size) return false
        if (column_size != other.column_size) return false
        if (!Arrays.equals(node, other.node)) return false

        return true
    }

}

package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Where a node stands on a tuning board: its node id, row and column.
 */
data class TCGameMetaNodePositionData(
    @SerializedName("node_id") val nodeId: String? = null,
    @SerializedName("position_row") val positionRow: Int = 0,
    @SerializedName("position_column") val positionColumn: Int = 0
) : Serializable

/*
 * Holds a node item's meta properties as Gson reads them: its socket type and effect ids.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaNodeItemPropertyData(
    @SerializedName("node_item_socket_type")
    val socketType: String?,
    @SerializedName("node_item_effect")
    val effectIds: Array<String>?
) : Serializable

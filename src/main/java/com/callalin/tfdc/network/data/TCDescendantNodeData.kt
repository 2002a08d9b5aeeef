/*
 * Serializable pair of optional id arrays listing descendant nodes and equipment items.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCDescendantNodeData(
    @SerializedName("nodeIdList")
    val nodeIdList: Array<String>?,

    @SerializedName("equipmentItemIdList")
    val equipmentItemIdList: Array<String>?,
) : Serializable

/*
 * Holds arrays of available weapon ids and core type ids; only availableCoreType is publicly
 * readable.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaCoreSlotPropertyData(
    @SerializedName("available_weapon")
    private val available_weapon: Array<String>?,
    @SerializedName("available_core_type")
    val availableCoreType: Array<String>?): Serializable

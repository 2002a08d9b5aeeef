/*
 * Gson-mapped equipped module fitted to TCMetaModuleViewInterface. equipmentCapacity is exposed as
 * capacity and reinforce as reinforceLevel, and both stay null when missing. Unlike the meta
 * entries, its JSON keys are camelCase.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.ui.base.TCMetaModuleViewInterface
import java.io.Serializable

data class TCModuleData(
    @SerializedName("moduleId")
    val moduleId: String,
    @SerializedName("reinforce")
    val reinforce: Int?,
    @SerializedName("equipmentCapacity")
    val equipmentCapacity: Int?,
    @SerializedName("slotId")
    val slotId: String?
) : Serializable, TCMetaModuleViewInterface {
    override val capacity: Int?
        get() = equipmentCapacity
    override val reinforceLevel: Int?
        get() = reinforce
}

/*
 * Property block of a consumable material: its binary, type, grade, required mastery level, and
 * arrays of acquisition details, amorphous reward ids and open conditions. Only acquisitionDetail
 * and amorphousOpenCondition are public, and any field may be null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaConsumableMaterialPropertyData(
    @SerializedName("meta_binary")
    private val meta_binary: TCGameMetaBinaryData?,
    @SerializedName("material_type")
    private val material_type: String?,
    @SerializedName("grade")
    private val grade: String?,
    @SerializedName("required_mastery_level")
    private val required_mastery_level: String?,
    @SerializedName("acquisition_detail")
    val acquisitionDetail: Array<String>?,
    @SerializedName("amorphous_reward_id")
    private val amorphous_reward_id: Array<String>?,
    @SerializedName("amorphous_open_condition")
    val amorphousOpenCondition: Array<String>?
): Serializable

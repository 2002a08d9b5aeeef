/*
 * Holds one open condition that Gson reads from the JSON keys condition_type, boss_id and
 * difficulty, each nullable.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaAmorphousOpenConditionPropertyData (
    @SerializedName("condition_type")
    private val condition_type: String?,
    @SerializedName("boss_id")
    private val boss_id: String?,
    @SerializedName("difficulty")
    private val difficulty: String?
): Serializable

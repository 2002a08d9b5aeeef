/*
 * Holds a tuning preset as Gson reads it from JSON, together with its list of boards.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCPresetData(
    @SerializedName("presetId") val presetId: String?,
    @SerializedName("presetName") val presetName: String?,
    @SerializedName("remainTuningPoint") val remainTuningPoint: Int?,
    @SerializedName("presetActivateFlag") val presetActivateFlag: String?,
    @SerializedName("boardList") val boardList: Array<TCBoardData>?,
): Serializable {
    /**
     * This is null when boardList is null or empty.
     */
    val firstBoard: TCBoardData?
        get() = boardList?.firstOrNull()
}

/*
 * Gson fills result from either a "result" or a "data" JSON key. If both are absent, the default
 * ResultSet gives newRecordNum 0.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.boara.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceResponseBase

data class NXPNewRecordNumResponse(
    @SerializedName(value = "result", alternate = ["data"])
    val result: ResultSet? = ResultSet(),
) : NXPInfaceResponseBase() {
    data class ResultSet(
        val newRecordNum: Int = 0,
    )
}

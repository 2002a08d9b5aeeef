/*
 * Holds a cloud-save response. The error code, text and detail go to NXToyResult, and a nullable
 * ResultSet carries the entry's guid, fileKey and timestamps, defaulting to an empty ResultSet.
 */
package kr.co.callalin.npaccount.games.result

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

class NPDeleteCloudSaveResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    val result: ResultSet? = ResultSet(),
) : NXToyResult(errorCode, errorText, errorDetail) {

    data class ResultSet(
        val guid: String? = null,
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String? = null,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null,
    )

    /**
     * Renders the whole object as JSON through NXPJsonUtil and applies orEmptyJsonString to the
     * output.
     */
    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()
}

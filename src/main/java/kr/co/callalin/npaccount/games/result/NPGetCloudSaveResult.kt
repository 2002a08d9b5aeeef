/*
 * Models a cloud-save response whose ResultSet carries the saved payload in data, alongside guid,
 * fileKey and timestamps. Error fields go to NXToyResult.
 */
package kr.co.callalin.npaccount.games.result

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

class NPGetCloudSaveResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    val result: ResultSet? = ResultSet(),
) : NXToyResult(errorCode, errorText, errorDetail) {

    data class ResultSet(
        val guid: String? = "0",
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String? = null,
        val data: String? = null,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null,
    )

    /**
     * Serializes the object to JSON through NXPJsonUtil, with orEmptyJsonString applied.
     */
    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()
}

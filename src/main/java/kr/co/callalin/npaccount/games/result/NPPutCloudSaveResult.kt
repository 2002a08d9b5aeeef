/*
 * Models a cloud-save response shaped like the fetch result but with no data payload. Its
 * ResultSet holds guid, fileKey and timestamps. Error fields go to NXToyResult.
 */
package kr.co.callalin.npaccount.games.result

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

class NPPutCloudSaveResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    val result: ResultSet? = ResultSet(),
) : NXToyResult(errorCode, errorText, errorDetail) {

    data class ResultSet(
        val guid: String? = "0",
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String? = null,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null,
    )

    /**
     * Produces JSON via NXPJsonUtil, with orEmptyJsonString applied to the output.
     */
    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()
}

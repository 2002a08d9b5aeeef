/*
 * Models a response listing cloud-save entries. Error fields go to NXToyResult, and a required
 * ResultSet wraps metaList. Unlike the sibling result classes, it has no toString override, and
 * neither result nor metaList is declared nullable.
 */
package kr.co.callalin.npaccount.games.result

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.result.NXToyResult

class NPGetCloudSaveListResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    val result: ResultSet,
) : NXToyResult(errorCode, errorText, errorDetail) {

    data class NPCloudSaveListInfo(
        val guid: String? = null,
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String?,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null,
    )

    data class ResultSet(
        @SerializedName(value = "metaList", alternate = ["meta_list"])
        val metaList: List<NPCloudSaveListInfo>,
    )
}

/*
 * Models Gson's parse of a single cloud-save lookup, where result carries the owner GUID, file
 * key, save data string and timestamps.
 */
package com.callalin.core_ktx.service.games

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 게임 클라우드 세이브 데이터 조회 응답 클래스
 *
 * @property result 결과 데이터
 */
@ExcludeFromDocs
data class NXPGetCloudSaveResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {

    /**
     * fileKey is the only field without a default, and it and both timestamps accept camelCase or
     * snake_case keys.
     */
    data class ResultSet(
        val guid: String? = null,

        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String,

        val data: String? = null,

        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,

        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null
    )
}

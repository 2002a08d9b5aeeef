/*
 * Holds one cloud-save metadata entry parsed by Gson; every field is nullable and defaults to null
 * when absent.
 */
package com.callalin.core_ktx.service.games

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Annotated fields accept either camelCase or snake_case keys.
 */
@ExcludeFromDocs
data class NXPCloudSaveLisInfo(

    /**
     * 유저 GUID
     */
    val guid: String? = null,

    /**
     * 파일 key
     */
    @SerializedName(value = "fileKey", alternate = ["file_key"])
    val fileKey: String? = null,

    /**
     * 세이브 일시
     */
    @SerializedName(value = "createdAt", alternate = ["created_at"])
    val  createdAt: String? = null,

    /**
     * 최종 수정 일시
     */
    @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
    val modifiedAt: String? = null
)

/*
 * Gson-mapped app metadata group: a metaType string plus its content entries.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * appMetaType compares lowercased names, so "ABC" matches a typeName of "abc"; a null or unmatched
 * metaType yields Unknown.
 */
data class TCAppMetaBinaryData(
        @SerializedName(value = "metaType")
        val metaType: String?,
        @SerializedName(value = "contentList")
        val contentList: Array<TCAppMetaBinaryContentData>?
): Serializable {

    // 문자열 metaType 을 enum 형태로 반환
    val appMetaType: TCAppMetaType
        get() =
            TCAppMetaType.entries.find { it.typeName.lowercase() == metaType?.lowercase() } ?: TCAppMetaType.Unknown
}

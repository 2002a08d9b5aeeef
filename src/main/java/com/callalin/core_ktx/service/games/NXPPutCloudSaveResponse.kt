/*
 * Response body for a cloud save put. Gson fills it from JSON, and SerializedName maps the
 * snake_case keys onto the camelCase properties.
 */
package com.callalin.core_ktx.service.games

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal data class NXPPutCloudSaveResponse(
    val result: ResultSet,
) : NXPSdkApiResponseBase() {

    /**
     * Every field is nullable, so callers must handle a value missing from the reply.
     */
    data class ResultSet(
        val guid: String? = null,
        @SerializedName("file_key") val fileKey: String? = null,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("modified_at") val modifiedAt: String? = null,
    )

}

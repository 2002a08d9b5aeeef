package com.callalin.core_ktx.service.games

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 게임 클라우드 세이브 데이터 리스트 응답을 나타내는 클래스
 *
 * @property result 각 단위 클라우드 세이브 데이터의 리스트
 */
@ExcludeFromDocs
data class NXPGetCloudSaveListResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {

    /**
     * metaList is non-nullable in Kotlin, but Gson can still leave it null when the key is absent.
     */
    data class ResultSet(
        @SerializedName(value = "metaList", alternate = ["meta_list"])
        val metaList: List<NXPCloudSaveLisInfo>
    )
}

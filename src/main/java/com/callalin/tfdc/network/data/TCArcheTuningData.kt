package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 아크 튜닝 정보 데이터
 *
 * @property totalTuningCount 튜닝 횟수
 * @property exploreAdaptLevel 모험 적응도 레벨
 * @property descendantGroupId 계승자 그룹 key(String)
 * @property presetList 프리셋 목록
 */
data class TCArcheTuningData(
        @SerializedName("totalTuningCount") val totalTuningCount: Int?,
        @SerializedName("exploreAdaptLevel") val exploreAdaptLevel: Int?,
        @SerializedName("descendantGroupId") val descendantGroupId: String?,
        @SerializedName("presetList") val presetList: Array<TCPresetData>?
): Serializable

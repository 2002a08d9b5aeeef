package com.callalin.core_ktx.service.games

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 게임 클라우드에 세이브 데이터 삭제를 요첨하는 클래스
 *
 * @constructor NXP deleteclouds세이브 요청 기준
 *
 * @param fileKey 파일 키
 */
@ExcludeFromDocs
class NXPDeleteCloudSaveRequest(
    fileKey: String
) : NXPCloudSaveRequestBase(
    fileKey = fileKey
) {
    /**
     * This sends DELETE to the same hex-encoded path that NXPGetCloudSaveRequest reads with GET.
     */
    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.DELETE
}

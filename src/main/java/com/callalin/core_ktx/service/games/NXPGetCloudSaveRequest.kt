package com.callalin.core_ktx.service.games

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 게임 내 클라우드 세이브 데이터 조회를 요청하는 클래스
 *
 * @constructor NXP getcloud세이브 요청 기준
 *
 * @param fileKey 파일 키
 */
@ExcludeFromDocs
class NXPGetCloudSaveRequest(
    fileKey: String
) : NXPCloudSaveRequestBase(
    fileKey = fileKey
) {
    /**
     * Only the HTTP method differs from NXPDeleteCloudSaveRequest; the path, headers and
     * credential come from the base.
     */
    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET
}

package com.callalin.core_ktx.service.games

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.toHexString
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 클라우드 세이브 요청의 기본 베이스 클래스
 *
 * @constructor NXP클라우드 save요청 기준
 *
 * @param fileKey 파일 키
 */
@ExcludeFromDocs
abstract class NXPCloudSaveRequestBase(val fileKey: String) : NXPSdkApiRequestBase() {

    /**
     * The file key reaches the server only through the hex-encoded path, so no path variables are
     * added.
     */
    override val pathVariable: List<Pair<String, String>>? = null

    override var authRequestCredential: NXPAuthRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()

    /**
     * The credential and headers are fixed once, at construction time.
     */
    override val headers: MutableMap<String, Any> = super.headers.updateAuthToken().toMutableMap()

    // 파일 키를 대문자 16진수 문자열로 인코딩하여 경로에 사용
    override val path: String
        get() = "/user-meta/cloud-save/${this.fileKey.toByteArray().toHexString().uppercase()}"
}

/*
 * Builds a GET request for a user's cloud-save metadata list at a fixed path, sending the game ID
 * and user GUID as extra headers rather than in the URL.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 클라우드 세이브 메타 목록을 요청하는 클래스
 *
 * @property gid 게임 ID
 * @property guid 유저 GUID
 * @constructor NXP클라우드 세이브리스트 요청
 */
@ExcludeFromDocs
data class NXPCloudSaveListRequest(
    val gid: String,
    val guid: String,
) : NXPSdkApiRequestBase() {

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET

    override val path: String
        get() = "/user-meta/cloud-save/meta/list"

    /**
     * Read from the session manager once, when this request is constructed.
     */
    override var authRequestCredential: NXPAuthRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()

    /**
     * Built once at construction: the base headers pass through updateAuthToken and are copied
     * into a mutable map.
     */
    override val headers: MutableMap<String, Any> = super.headers.updateAuthToken().toMutableMap()

    /**
     * Rebuilt on every read from this instance's gid and guid.
     */
    override val additionalHeaders: Map<String, Any>?
        get() = mapOf(
            "gid" to this.gid,
            "guid" to this.guid
        )

    /**
     * An empty list rather than null, because the fixed path has nothing to substitute.
     */
    override val pathVariable: List<Pair<String, String>>? = emptyList()
}

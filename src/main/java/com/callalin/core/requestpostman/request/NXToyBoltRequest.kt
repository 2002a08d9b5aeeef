/*
 * Adds a user credential and crypto modes to the base request. The credential is a var, so
 * subclasses can swap it after a token refresh.
 */
package com.callalin.core.requestpostman.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType

/**
 * Bolt(Toy) 서버 요청. 사용자 인증 정보를 guid / npToken 헤더로 보냅니다.
 */
open class NXToyBoltRequest(
    authRequestCredential: NXPAuthRequestCredential,
    val headerCryptoType: NXToyCryptoType = NXToyCryptoType.NONE,
    val messageCryptoType: NXToyCryptoType = NXToyCryptoType.NONE
) : NXToyRequest() {

    open var authRequestCredential: NXPAuthRequestCredential = authRequestCredential

    /**
     * A new map is built on every read, so the headers always follow the current credential, and
     * changes to a returned map are lost. A null guid or token is sent as an empty header.
     */
    override val headers: MutableMap<String, String>
        get() = mutableMapOf(
            "guid" to (authRequestCredential.guid ?: ""),
            "npToken" to (authRequestCredential.npToken ?: "")
        )
}

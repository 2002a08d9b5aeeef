/*
 * The credential is read only in the constructor: npToken is copied into a mutable field and npsn
 * into a private one, so later changes to the credential object do not reach an existing request.
 * baseUrl is read from the config on each access.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.interfaces.NXPEncryptable
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

/**
 * This class describes the base request used for Bolt calls.
 *
 * Every Bolt request goes to the Bolt server and carries the user's npToken. Its body is encrypted
 * with the request's [cryptoType] ([NXPEncryptable], NONE unless the request sets one); PRIVATE
 * encryption uses the credential's npsn as key. [npToken] is a var so that [NXPBoltRequestManager]
 * can write a refreshed token into the request before it retries.
 *
 * @param authRequestCredential Credential information required for the request
 */
abstract class NXPBoltRequestBase(authRequestCredential: NXPAuthRequestCredential) : NXPRequest, NXPEncryptable {
    /**
     * A null token is stored as an empty string, so the npToken header is sent either way.
     */
    var npToken: String = authRequestCredential.npToken ?: ""

    private val npsn: Long = authRequestCredential.npsn

    override val baseUrl: String
        get() = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Bolt)

    /**
     * Each request gets its own empty map.
     */
    override val headers: MutableMap<String, Any> = mutableMapOf()

    /**
     * Read on every call, so a retried request sends the token written into [npToken].
     */
    override val additionalHeaders: Map<String, Any>?
        get() = mapOf("npToken" to npToken)

    override val pathVariable: List<Pair<String, String>>? = null

    /**
     * The Long npsn boxed as Any; the response side turns keys back into numbers with
     * toString().toLong().
     */
    override val cryptoKey: Any
        get() = npsn
}

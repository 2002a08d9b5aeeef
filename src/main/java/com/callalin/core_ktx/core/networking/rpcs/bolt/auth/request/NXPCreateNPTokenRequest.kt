/*
 * Defines the request sent to the createNPToken path, authenticated with the session manager's
 * auth credential and using private encryption, which matches the response type's crypto setting.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

class NXPCreateNPTokenRequest internal constructor() : NXPBoltRequestBase(
    NXToySessionManager.getInstance().authRequestCredential
) {

    override val cryptoType: NXPCryptoType
        get() = NXPCryptoType.PRIVATE

    override val path = "/sdk/createNPToken.nx"
}

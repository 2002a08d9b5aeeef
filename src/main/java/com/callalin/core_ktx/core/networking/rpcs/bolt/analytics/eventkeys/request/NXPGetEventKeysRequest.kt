/*
 * Describes the getEventKeys call with fixed endpoint and crypto-type overrides on the shared Bolt
 * V2 request base.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.request

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltV2RequestBase

/**
 * The credential is read from the session manager singleton each time an instance is constructed.
 */
class NXPGetEventKeysRequest : NXPBoltV2RequestBase(NXToySessionManager.getInstance().authRequestCredential) {
    override val endPoint: String
        get() = "getEventKeys"
    override val cryptoType: NXPCryptoType
        get() = NXPCryptoType.COMMON

}

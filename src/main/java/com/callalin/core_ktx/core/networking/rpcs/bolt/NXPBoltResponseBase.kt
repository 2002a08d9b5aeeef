package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.interfaces.NXPDecryptable

/**
 * This class describes the base response used for Bolt calls. It's a class that you don't
 * usually need to use.
 *
 *
 * Similar to the reason stated for [NXPBoltRequestBase],
 * this is a helper class that implements [NXPDecryptable] to serve as our
 * response instance. All our response instances that derives from Bolt will
 * derive directly from this instance.
 */
abstract class NXPBoltResponseBase : NXPError(), NXPDecryptable {
    override val cryptoType: NXPCryptoType
        get() = NXPCryptoType.COMMON
    /**
     * Read from the session on every access, so decryption uses whatever npsn the current
     * credential holds at that moment.
     */
    override val cryptoKey: Long
        get() = NXToySessionManager.getInstance().authRequestCredential.npsn
}

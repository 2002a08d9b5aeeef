/*
 * Cipher settings read by encryptData and getRequestBody; the defaults are NONE and key 0L.
 */
package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.networking.NXPCryptoType

interface NXPEncryptable {
    val cryptoType: NXPCryptoType get() {
        return NXPCryptoType.NONE
    }

    val cryptoKey: Any get() {
        return 0L
    }
}

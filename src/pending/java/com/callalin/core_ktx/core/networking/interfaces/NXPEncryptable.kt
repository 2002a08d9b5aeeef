package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.networking.NXPCryptoType

interface NXPEncryptable {
    fun getCryptoType(): NXPCryptoType {
        return NXPCryptoType.NONE
    }

    /**
     * The key must print as a Long; encryptData parses its toString.
     */
    fun getCryptoKey(): Any {
        return 0L
    }
}

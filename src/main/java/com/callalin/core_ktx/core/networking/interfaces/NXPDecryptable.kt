/*
 * Marks a response as needing decryption and supplies its cipher type and key.
 */
package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.networking.NXPCryptoType

interface NXPDecryptable {
    val cryptoType: NXPCryptoType
    val cryptoKey: Any
}

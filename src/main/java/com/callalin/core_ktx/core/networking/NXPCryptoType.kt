/*
 * CipherUtil.decrypt receives one of these together with a numeric key.
 */
package com.callalin.core_ktx.core.networking

/**
 * 요청 body 및 응답 데이터의 암호화 방식.
 * COMMON uses the shared AES key, PRIVATE a key made from the user's npsn.
 */
enum class NXPCryptoType {
    NONE,
    COMMON,
    PRIVATE,
    NXCOMSIGNUP
}

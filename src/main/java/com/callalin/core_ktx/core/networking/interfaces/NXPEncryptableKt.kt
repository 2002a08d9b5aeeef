/*
 * Turns a value map into JSON bytes and encrypts them through CipherUtil with the receiver's
 * cipher type and key.
 */
@file:JvmName("NXPEncryptableKt")

package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core.util.CipherUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * 암호화가 적용된 데이터를 생성해주는 함수
 *
 * @param data
 * @return 암호화된 데이터
 */
fun NXPEncryptable.encryptData(data: Map<String, Any?>): ByteArray? {
    val jsonStringData = NXPJsonUtil.toJsonString(data)!!
    val jsonBody: ByteArray = jsonStringData.toByteArray()
    // The key's toString must parse as a Long, or toLong throws NumberFormatException.
    return with(CipherUtil) { jsonBody.encrypt(
        cryptoType,
        cryptoKey.toString().toLong()
    ) }
}

package com.callalin.core_ktx.core.extensions

import java.util.Locale

/**
 * byte array 형태로 받아온 HEX 값의 스트링 반환
 */
fun ByteArray.toHexString(): String {
    val sb = StringBuilder()
    for (byte in this) {
        // Locale.ENGLISH keeps ASCII digits, and each byte becomes two uppercase hex digits, so -1
        // gives FF.
        sb.append(String.format(Locale.ENGLISH, "%02X", byte))
    }
    return sb.toString()
}

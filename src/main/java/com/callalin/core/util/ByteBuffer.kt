/*
 * Decodes the buffer's bytes from position to limit as UTF-8 text, moving the position to the
 * limit.
 */
package com.callalin.core.util

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * <Description>
 * byteBuffer 를 string 으로 변환하기
 */
fun ByteBuffer.convertToString(): String {
    return StandardCharsets.UTF_8.decode(this).toString()
}

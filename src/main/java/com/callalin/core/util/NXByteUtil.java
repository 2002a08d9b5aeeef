package com.callalin.core.util;

import com.callalin.core_ktx.core.extensions.NXPStringsExtKt;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class NXByteUtil {

    /**
     * UTF-8 bytes of chars without making a String, so a password never stays in the string pool.
     * The chars passed in and the encoder's buffer are cleared afterwards.
     */
    public static byte[] charArrayToBytes(char[] chars) {
        CharBuffer charBuffer = CharBuffer.wrap(chars);
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(charBuffer);
        byte[] bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
        Arrays.fill(chars, '\u0000');
        Arrays.fill(byteBuffer.array(), (byte) 0);
        return bytes;
    }

    /**
     * "A5FF" gives {0xA5, 0xFF}; see hexStringToBytes.
     */
    public static byte[] HexStringToBytes(String hexString) {
        return NXPStringsExtKt.hexStringToBytes(hexString);
    }
}

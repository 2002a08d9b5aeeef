package com.callalin.core.util.NXCrypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Message digests as lowercase hex strings.
 */
public class NXCrypto {

    public static String sha512(byte[] bytes) {
        return digestHex("SHA-512", bytes);
    }

    /**
     * A null text gives null.
     */
    public static String sha256HexString(String text) {
        if (text == null) {
            return null;
        }
        return digestHex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String digestHex(String algorithm, byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

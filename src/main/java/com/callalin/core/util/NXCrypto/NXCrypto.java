/*
 * Translates the request crypto type into the networking layer's type before handing decryption to
 * CipherUtil. It also turns SHA-512 or SHA-256 digests into lowercase hex through one private
 * routine that both hash methods share.
 */
package com.callalin.core.util.NXCrypto;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.util.CipherUtil;
import com.callalin.core_ktx.core.networking.NXPCryptoType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Message digests as lowercase hex strings, and the decryption of data sealed with a request crypto type.
 */
public class NXCrypto {

    /**
     * The bytes decrypted with the key of the crypto type (privateKey is the npsn of the PRIVATE key); null when
     * they don't decrypt.
     */
    public byte[] decrypt(byte[] data, NXToyCryptoType cryptoType, long privateKey) {
        // NPSN maps to PRIVATE; every other constant is looked up by its name, so NXPCryptoType
        // needs a constant of the same name or valueOf throws IllegalArgumentException.
        NXPCryptoType type = cryptoType == NXToyCryptoType.NPSN ? NXPCryptoType.PRIVATE : NXPCryptoType.valueOf(cryptoType.name());
        return CipherUtil.Companion.decrypt(data, type, privateKey);
    }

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
                // %02x keeps each byte's leading zero and prints it unsigned, so 10 gives "0a" and
                // -1 gives "ff"; SHA-512 yields 128 characters.
                sb.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

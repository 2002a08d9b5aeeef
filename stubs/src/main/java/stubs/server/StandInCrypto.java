/*
 * Stand-in for the servers' side of the SDK's body crypto (AES-128-ECB, PKCS5): the COMMON key is the hex test key
 * set on NXPStandInServer, the PRIVATE (npsn) key is derived from the user's npsn as the SDK's CipherUtil does.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class StandInCrypto {

    private StandInCrypto() {
    }

    static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The npsn key: "%019d" of the npsn from index 3 is the key that encrypts the same string from index 4. */
    static byte[] npsnKey(long npsn) {
        String full = String.format(Locale.ENGLISH, "%019d", npsn);
        return aes(full.substring(3).getBytes(StandardCharsets.UTF_8),
                full.substring(4).getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE);
    }

    /** Null when the bytes don't decrypt with the key. */
    static byte[] aes(byte[] key, byte[] data, int mode) {
        try {
            byte[] actualKey = new byte[16];
            System.arraycopy(key, 0, actualKey, 0, Math.min(key.length, 16));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(actualKey, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Encrypts and decrypts byte payloads with AES-128 in ECB mode, picking the key by NXPCryptoType.
 * The decrypt and encrypt extensions choose a fixed signup key, a hex COMMON key that a system
 * property can override, or a PRIVATE key derived from an NPSN number. They pass it to the AES128
 * overloads, which all end in cipherWithAES128. That method fits any key to 16 bytes and turns
 * every failure into a logged null. No state is kept between calls.
 */
package com.callalin.core.util

import android.annotation.SuppressLint
import com.callalin.core_ktx.core.extensions.hexStringToBytes
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPCryptoType
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** 암호화 관련 메서드 */
internal class CipherUtil {

    /**
     * The values equal Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE, since value is passed straight
     * to Cipher.init.
     */
    enum class CipherMode(val value: Int) {
        ENCRYPT(1),
        DECRYPT(2)
    }

    internal companion object {

        private const val ALGORITHM_AES = "AES"
        /**
         * PKCS5 padding rounds output up to the next 16-byte block, so 15 input bytes give 16 and
         * 16 give 32.
         */
        private const val TRANSFORMATION_AES_ECB = "AES/ECB/PKCS5Padding"

        private const val COMMON_AES_KEY = "YOUR_COMMON_AES_KEY_HEX"
        /** Setting (hex) that supplies the COMMON key in place of the placeholder, e.g. a test key shared with the stand-in server. */
        const val COMMON_AES_KEY_PROPERTY = "com.callalin.toy.commonAesKey"
        /**
         * Used as the UTF-8 bytes of the text itself, not hex-decoded like the COMMON key.
         */
        private const val NXCOM_SIGNUP_AES_KEY = "YOUR_NXCOM_SIGNUP_AES_KEY"

        private const val AES_KEY_SIZE_16 = 16

        @SuppressLint("GetInstance")
        fun cipherWithAES128(keyBytes: ByteArray, destBytes: ByteArray, mode: CipherMode): ByteArray? {
            var returnByteArray: ByteArray? = null
            try {
                // A new Cipher is made per call, so no instance is shared across threads.
                val cipher = Cipher.getInstance(TRANSFORMATION_AES_ECB)
                val actualKey = ByteArray(AES_KEY_SIZE_16)

                // A shorter key keeps trailing zero bytes, and a longer one is cut to its first 16
                // bytes, e.g. a 20-byte key uses bytes 0 to 15.
                System.arraycopy(keyBytes, 0, actualKey, 0, if (keyBytes.size <= AES_KEY_SIZE_16) keyBytes.size else AES_KEY_SIZE_16)
                val secretKeySpec = SecretKeySpec(actualKey, ALGORITHM_AES)

                cipher.init(mode.value, secretKeySpec)
                // A bad key, bad padding or a ciphertext length that isn't a multiple of 16 on
                // decrypt throws here and ends as null.
                returnByteArray = cipher.doFinal(destBytes)
            } catch (e: Exception) {
                ToyLog.e(DefaultCategory.COMMON, "exception in cipherWithAES128, mode:$mode message:$e")
            }

            return returnByteArray
        }

        /**
         * NPSN 기반 사설키 생성 함수
         */
        private fun makeNPSNAES128Key(npsn: Long): ByteArray? {
            var aesKey: ByteArray? = null
            try {
                // npsn 123 pads to 19 digits, 0000000000000000123, so strNPSN is the last 15
                // digits and strNPSN2 the last 16.
                val strNPSN = String.format(Locale.ENGLISH, "%019d", npsn).substring(4)
                val strNPSN2 = String.format(Locale.ENGLISH, "%019d", npsn).substring(3)
                // The 16-digit text is the key and the 15-digit bytes are the plaintext, so one
                // padded block gives a 16-byte result that becomes the key.
                aesKey = encryptWithAES128(strNPSN2, strNPSN.toByteArray())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return aesKey
        }

        /**
         * CryptoType 에 따른 복호화 기능
         */
        fun ByteArray.decrypt(decryptType: NXPCryptoType, privateKey: Long): ByteArray? {
            try {
                return when (decryptType) {
                    NXPCryptoType.NONE -> {
                        // Returns the receiver itself, not a copy.
                        this
                    }

                    NXPCryptoType.NXCOMSIGNUP -> {
                        decryptWithAES128(NXCOM_SIGNUP_AES_KEY, this)
                    }

                    NXPCryptoType.COMMON -> {
                        // When the property is set it replaces the constant, and either value is
                        // read as hex.
                        decryptWithAES128((System.getProperty(COMMON_AES_KEY_PROPERTY) ?: COMMON_AES_KEY).hexStringToBytes(), this)
                    }

                    NXPCryptoType.PRIVATE -> {
                        // A failed key derivation yields null without trying to decrypt.
                        makeNPSNAES128Key(privateKey)?.let { encryptKey ->
                            decryptWithAES128(encryptKey, this)
                        }
                    }
                }
            } catch (e: Exception) {
                ToyLog.e(DefaultCategory.COMMON, "Catch exception. message is : $e")
                // Null here covers both a thrown exception and a null from cipherWithAES128 or key
                // derivation.
                return null
            }
        }

        /**
         * CryptoType 에 따른 암호화 기능
         */
        fun ByteArray.encrypt(encryptType: NXPCryptoType, privateKey: Long): ByteArray? {
            try {
                return when (encryptType) {
                    // Unlike decrypt, NXCOMSIGNUP data is returned unchanged, so the two methods
                    // are not inverses for that type.
                    NXPCryptoType.NXCOMSIGNUP, NXPCryptoType.NONE -> {
                        this
                    }

                    NXPCryptoType.COMMON -> {
                        encryptWithAES128((System.getProperty(COMMON_AES_KEY_PROPERTY) ?: COMMON_AES_KEY).hexStringToBytes(), this)
                    }

                    NXPCryptoType.PRIVATE -> {
                        // Uses the same derived key as decrypt, so a PRIVATE payload round-trips
                        // only with the same privateKey.
                        makeNPSNAES128Key(privateKey)?.let { encryptKey ->
                            encryptWithAES128(encryptKey, this)
                        }
                    }
                }
            } catch (e: Exception) {
                ToyLog.e(DefaultCategory.COMMON, "Catch exception. message is : $e")
                return null
            }
        }

        /**
         * AES128 방식으로 key 를 통해 데이터를 암호화
         * 대칭키 방식의 암호인 경우 암호화 key가 필요하다
         *
         * @param key 암호화에 사용될 키 값. 반드시 128 Bit(16 byte)의 길이를 가진다고 생각하면 된다.
         *            더 짧을시엔 자동으로 길이를 키운다.
         * @param destBytes 암호화 대상 byte array
         */
        fun encryptWithAES128(key: String, destBytes: ByteArray): ByteArray? {
            // The key text becomes UTF-8 bytes before the 16-byte fitting.
            return cipherWithAES128(key.toByteArray(), destBytes, CipherMode.ENCRYPT)
        }

        /**
         * AES128 방식으로 key 를 통해 데이터를 암호화
         * 대칭키 방식의 암호인 경우 암호화 key가 필요하다
         *
         * @param keyBytes 암호화에 사용될 키 값. 반드시 128 Bit(16 byte)의 길이를 가진다고 생각하면 된다.
         *                 더 짧을시엔 자동으로 길이를 키운다.
         * @param destBytes 암호화 대상 byte array
         */
        fun encryptWithAES128(keyBytes: ByteArray, destBytes: ByteArray): ByteArray? {
            return cipherWithAES128(keyBytes, destBytes, CipherMode.ENCRYPT)
        }

        /**
         * 주어진 Key 값으로 AES 128 방식으로 복호화 처리
         *
         * @param key 복호화에 사용될 키 값. 반드시 128 Bit길이를 가진다고 생각하면 된다. 더 짧을시엔 자동으로 길이를 키운다.
         * @param destBytes key 로 복호화를 수행할 복호화 대상 byteArray
         */
        fun decryptWithAES128(key: String, destBytes: ByteArray): ByteArray? {
            // The key text becomes UTF-8 bytes, as in encryptWithAES128.
            return cipherWithAES128(key.toByteArray(), destBytes, CipherMode.DECRYPT)
        }

        /**
         * 주어진 Key 값으로 AES 128 방식으로 복호화 처리
         *
         * @param keyBytes 복호화에 사용될 키 값. 반드시 128 Bit길이를 가진다고 생각하면 된다. 더 짧을시엔 자동으로 길이를 키운다.
         * @param destBytes keyBytes 로 복호화를 수행할 복호화 대상 byteArray
         */
        fun decryptWithAES128(keyBytes: ByteArray, destBytes: ByteArray): ByteArray? {
            return cipherWithAES128(keyBytes, destBytes, CipherMode.DECRYPT)
        }
    }
}

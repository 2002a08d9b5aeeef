/*
 * Wraps a platform SharedPreferences file so that every key and every value is stored as a Base64
 * string of AES-encrypted bytes, while callers keep using the ordinary SharedPreferences API with
 * plain keys. Writes go through SecureEditor, which serializes each value into a tagged byte
 * layout, encrypts it and hands it to the platform editor. Reads encrypt the requested key, fetch
 * the stored string, decrypt it and use the leading tag to rebuild the typed value. Change events
 * from the platform file are decrypted back to plain keys before they reach the listeners
 * registered here.
 */
package com.callalin.core.preference

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.util.Base64
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core.util.CipherUtil
import com.callalin.core.util.convertToString
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class SecureSharedPreference(context: Context, fileName: String) : SharedPreferences {
    companion object {
        private val CRYPT_KEY_BYTES = "SecureSharedPreference".toByteArray()
        // Stored in place of a null value so that null can round-trip
        private const val NULL_STRING = "__NULL__";

        /**
         * Reverses encryptUsingAES: Base64 text without line wrapping is decoded first, then
         * decrypted; a null input or a failed decryption gives null.
         */
        private fun decryptUsingAES(encryptedKey: String?): ByteArray? {
            encryptedKey ?: return null
            val encoding = Base64.decode(encryptedKey.toByteArray(), Base64.NO_WRAP)
            return CipherUtil.decryptWithAES128(CRYPT_KEY_BYTES, encoding)
        }

        /**
         * Lookups rely on this giving the same text every time for the same bytes, because reads
         * find a value by re-encrypting the plain key and matching it against the key stored on
         * write.
         */
        private fun encryptUsingAES(bytes: ByteArray): String? {
            val aes =  CipherUtil.encryptWithAES128(CRYPT_KEY_BYTES, bytes) ?: return null
            return Base64.encodeToString(aes, Base64.NO_WRAP)

        }
    }

    /**
     * The numbers are the tags written as the first four bytes of every stored value, so changing
     * them would make existing data unreadable.
     */
    enum class DataType(val value: Int) {
        STRING(0),
        STRING_SET(1),
        INT(2),
        LONG(3),
        FLOAT(4),
        BOOLEAN(5);

        companion object {
            /**
             * An unknown tag maps to null, which getDecryptedObject then treats as a missing
             * value.
             */
            fun fromInt(value: Int): DataType? {
                return when (value) {
                    0 -> STRING
                    1 -> STRING_SET
                    2 -> INT
                    3 -> LONG
                    4 -> FLOAT
                    5 -> BOOLEAN
                    else -> null
                }
            }
        }
    }

    /**
     * Opening the platform file is deferred until the first read, write or listener call.
     */
    private val nativeSharedPreferences : SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    // Held strongly because SharedPreferences keeps its listeners only weakly
    private val nativeChangeListener = OnSharedPreferenceChangeListener { sharedPreferences, encryptedKey ->
        onSharedPreferenceChanged(sharedPreferences, encryptedKey)
    }

    /**
     * The first access to this list also registers nativeChangeListener with the platform file, so
     * platform events are only forwarded once someone has used the observer list.
     */
    private val SharedPreferenceChangeObservers : CopyOnWriteArrayList<OnSharedPreferenceChangeListener> by lazy {
        nativeSharedPreferences.registerOnSharedPreferenceChangeListener(nativeChangeListener)
        CopyOnWriteArrayList<OnSharedPreferenceChangeListener>()
    }

    // Each value is stored as a type tag followed by its payload
    private fun getDecryptedObject(key: String) : Any? {
        val encryptedKey =
            encryptUsingAES(key.toByteArray()) ?: return null

        val encryptedValue = nativeSharedPreferences.getString(encryptedKey, null)
            ?: return null.apply {
                ToyLog.dd("[getDecryptedObject] cached value is null. key:${key} encryptedKey:[${encryptedKey}]")
            }

        // A stored string that cannot be decrypted is reported as absent rather than throwing.
        val finalValue = decryptUsingAES(encryptedValue)
            ?: return null.apply {
                ToyLog.e("[getDecryptedObject] decrypt failed. key:$key")
            }

        // ByteBuffer reads big-endian, matching the writes in SecureEditor; for example putInt(k,
        // 7) stores 00 00 00 02 00 00 00 07, read back as tag INT and value 7.
        val wrapped: ByteBuffer = ByteBuffer.wrap(finalValue)
        wrapped.position(0)
        val dataTypeInt = wrapped.int
        @Suppress("LocalVariableName")
        val _DataType = DataType.fromInt(dataTypeInt)
        return when (_DataType) {
            DataType.STRING -> {
                // The string bytes are viewed through a slice limited to the stored length, so
                // trailing bytes are not read as text.
                val length = wrapped.int
                val view = wrapped.slice()
                view.limit(length)
                val result = view.convertToString()
                ToyLog.dd("getString key:${key}")
                result.takeUnless { it == NULL_STRING }
            }
            DataType.STRING_SET -> {
                val set = HashSet<String>()
                // Entries are read until the buffer is used up, so this needs the decrypted bytes
                // to end exactly after the last length-prefixed entry.
                while (wrapped.hasRemaining()) {
                    val length = wrapped.int
                    val view = wrapped.slice()
                    view.limit(length)
                    wrapped.position(wrapped.position() + length)
                    set.add(view.convertToString())
                }
                // A set holding only the null marker was written from a null set, so it reads back
                // as null and the getter returns its default.
                set.takeUnless { it.size == 1 && NULL_STRING == it.first() }
            }
            DataType.INT -> {
                wrapped.int
            }
            DataType.LONG -> {
                wrapped.long
            }
            DataType.FLOAT -> {
                wrapped.float
            }
            DataType.BOOLEAN -> {
                // Only the byte 1 counts as true; any other byte reads as false.
                wrapped.get() == 1.toByte()
            }
            else -> null
        }
    }

    /**
     * Platform events carry the encrypted key; keys that do not decrypt, including a null key, are
     * dropped, and observers receive this wrapper and the plain key.
     */
    private fun onSharedPreferenceChanged(p0: SharedPreferences?, key: String?) {
        val realKey = decryptUsingAES(key) ?: return
        val observers = SharedPreferenceChangeObservers

        for (observer in observers) {
            observer.onSharedPreferenceChanged(this, String(realKey))
        }
    }

    override fun contains(key: String): Boolean {
        val encryptedKey = encryptUsingAES(key.toByteArray()) ?: return false
        return nativeSharedPreferences.contains(encryptedKey)
    }

    override fun edit(): Editor {
        return SecureEditor(nativeSharedPreferences.edit())
    }

    /**
     * Each stored key is decrypted and then looked up again through getDecryptedObject, so entries
     * with undecryptable keys, unknown tags or a stored null are left out of the map.
     */
    override fun getAll(): MutableMap<String, *> {
        val map = HashMap<String, Any>()
        for (item in nativeSharedPreferences.all) {
            val keyBytes = decryptUsingAES(item.key) ?: continue
            val key = String(keyBytes)
            val value = getDecryptedObject(key) ?: continue
            map[key] = value
        }
        return map
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        // The safe cast means a value stored under another type, such as a String read with
        // getBoolean, yields defValue instead of an exception.
        return getDecryptedObject(key) as? Boolean ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return getDecryptedObject(key) as? Float ?: defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
        return getDecryptedObject(key) as? Int ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return getDecryptedObject(key) as? Long ?: defValue
    }

    /**
     * A string stored as null decrypts to null here, so the caller gets defValue back.
     */
    override fun getString(key: String, defValue: String?): String? {
        return getDecryptedObject(key) as? String ?: defValue
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return getDecryptedObject(key) as? MutableSet<String> ?: defValues
    }

    /**
     * Adding the same listener twice has no effect, so each listener is called once per change.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        if (SharedPreferenceChangeObservers.contains(listener)) {
            return
        }
        SharedPreferenceChangeObservers.add(listener)
    }

    override fun toString(): String {
        return nativeSharedPreferences.toString()
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        SharedPreferenceChangeObservers.remove(listener)
    }

    /**
     * Every call is forwarded to the wrapped platform editor, so nothing is written until apply or
     * commit is called on this editor.
     */
    class SecureEditor(private val editor: Editor) : Editor {
        // Both the key and the serialized value are stored encrypted
        private fun putEncryptedObject(key: String, bytes: ByteArray) {
            // Both the key and the value are encrypted with the same fixed key bytes used for
            // reads.
            editor.putString(
                encryptUsingAES(key.toByteArray()),
                encryptUsingAES(bytes))
        }

        override fun apply() {
            editor.apply()
        }

        override fun clear(): Editor {
            editor.clear()
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        /**
         * The plain key is encrypted first so that it matches the key written by
         * putEncryptedObject.
         */
        override fun remove(key: String): Editor {
            editor.remove(encryptUsingAES(key.toByteArray()))
            return this
        }

        override fun putBoolean(key: String, value: Boolean): Editor {
            // The layout is the four-byte tag followed by one byte, 1 for true and 0 for false.
            val bytes = ByteBuffer.allocate(4+1)
            bytes.putInt(DataType.BOOLEAN.value)
            bytes.put(if(value) 1 else 0)
            putEncryptedObject(key, bytes.array())
            return this

        }

        override fun putFloat(key: String, value: Float): Editor {
            val bytes = ByteBuffer.allocate(4+4)
            bytes.putInt(DataType.FLOAT.value)
            bytes.putFloat(value)

            putEncryptedObject(key, bytes.array())
            return this
        }

        override fun putInt(key: String, value: Int): Editor {
            val bytes = ByteBuffer.allocate(4+4)
            bytes.putInt(DataType.INT.value)
            bytes.putInt(value)
            putEncryptedObject(key, bytes.array())
            return this

        }

        override fun putLong(key: String, value: Long): Editor {
            val bytes = ByteBuffer.allocate(4+8)
            bytes.putInt(DataType.LONG.value)
            bytes.putLong(value)
            putEncryptedObject(key, bytes.array())
            return this

        }

        override fun putString(key: String, value: String?): Editor {
            val realValue = value ?: NULL_STRING

            ToyLog.dd("SecureEditor.putString($key)")

            val valueBytes = realValue.toByteArray()
            // The layout is tag, byte length, then the UTF-8 bytes; for "ab" that is 4 + 4 + 2 =
            // 10 bytes.
            val bytes = ByteBuffer.allocate(4+4 + valueBytes.size + 0)
            bytes.putInt(DataType.STRING.value)
            bytes.putInt(valueBytes.size)
            bytes.put(valueBytes)
            putEncryptedObject(key, bytes.array())
            return this

        }

        override fun putStringSet(key: String, values: MutableSet<String>?): Editor {
            // A null set is stored as a one-element set holding the null marker, which
            // getDecryptedObject turns back into null.
            val value = values ?: hashSetOf(NULL_STRING)
            var size = 0
            val byteArrays = ArrayList<ByteArray>(value.size)
            for (str in value) {
                val bytes = str.toByteArray()
                byteArrays.add(bytes)
                size += bytes.size + 4
            }
            // The extra four bytes are for the tag; for {"a", "bc"} the total is (4 + 1) + (4 + 2)
            // + 4 = 15 bytes.
            size += 4

            val bytes = ByteBuffer.allocate(size)
            bytes.putInt(DataType.STRING_SET.value)

            for (byteArray in byteArrays) {
                bytes.putInt(byteArray.size)
                bytes.put(byteArray)
            }

            putEncryptedObject(key, bytes.array())
            return this

        }
    }
}

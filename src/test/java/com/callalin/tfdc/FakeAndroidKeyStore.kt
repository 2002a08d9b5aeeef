/*
 * Registers a JCA provider named AndroidKeyStore whose KeyStore and AES KeyGenerator share one
 * in-memory alias-to-key map. A key generated with an alias-carrying spec is saved under that
 * alias, and the store's getKey returns it. That round trip is what a master-key lookup needs.
 * install returns early if any AndroidKeyStore provider is already present, so repeated calls add
 * nothing.
 */
package com.callalin.tfdc

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Test helper: Robolectric has no Android keystore, so EncryptedSharedPreferences (TCPref) can't make
 * its master key. This registers a provider named "AndroidKeyStore" that keeps AES keys in memory. Surefire
 * installs it through [Installer] before the first test, as TCPref keeps the store it makes (or fails to make)
 * for the whole run.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by every Store and AesGenerator instance and kept for the whole JVM, so a key made in
     * one test is found in later ones. The map is synchronized for callers on different threads.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, Key>())

    fun install() {
        if (Security.getProvider("AndroidKeyStore") != null) return
        // Services are registered by class name, so Store and AesGenerator must be public classes
        // with no-arg constructors that the JCA can instantiate reflectively.
        Security.addProvider(object : Provider("AndroidKeyStore", 1.0, "test keystore") {
            init {
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Installer : org.junit.runner.notification.RunListener() {
        /**
         * Called once when the run starts, before any test.
         */
        override fun testRunStarted(description: org.junit.runner.Description?) = install()
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No creation dates are kept, so the current time is returned for every alias.
         */
        override fun engineGetCreationDate(alias: String): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Enumerates a copy of the alias set, so keys added meanwhile don't disturb the iteration.
         */
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing is saved or loaded. The map is the only storage, and load just has to succeed.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * Key material comes from KeyGenerator.getInstance("AES") at 256 bits. This class adds
         * only the alias bookkeeping.
         */
        private val generator = KeyGenerator.getInstance("AES").apply { init(256) }
        private var alias: String? = null
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // The alias is read by reflection through getKeystoreAlias, so any spec with that
            // method works without this code naming its class. A null spec leaves alias null. A
            // spec without the method throws NoSuchMethodException.
            alias = params?.javaClass?.getMethod("getKeystoreAlias")?.invoke(params) as String?
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * The key is put into the map only if an alias was set. Otherwise it is returned but never
         * found through Store.
         */
        override fun engineGenerateKey(): SecretKey = generator.generateKey().also { k -> alias?.let { keys[it] = k } }
    }
}

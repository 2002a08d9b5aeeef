/*
 * Holds a single store client in the companion object and exposes static accessors over it and
 * over the session and app config. vendorType, marketType and deliveryVersion all go through
 * getStore(), so reading any of them builds the client if none exists. getStore() and dispose()
 * are synchronized on the companion, so a dispose cannot interleave with building the client.
 * After dispose, the next access builds a new NUIStoreClientImpl.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import android.content.Context
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.store.NXPStorePreference
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import java.lang.ref.WeakReference

/**
 * Entry point of the store. The client is created on first use (or by initializeIAP) for the
 * vendor of the configured store type, and dropped by dispose(). The stamp values (ticket, client
 * id, package name) are read at call time.
 */
class NUIStore {
    companion object {
        private var store: NUIStoreClientInterface? = null

        /**
         * Cleared when the debug setting is off, when null is passed, and by dispose().
         */
        private var debugActivity: WeakReference<Activity>? = null

        /**
         * The stamp ticket is the token of the current session; empty before login.
         */
        val ticket: String
            get() = NXToySessionManager.getInstance().session.nptoken ?: ""

        val clientId: String
            get() = NXPApplicationConfigManager.getInstance().clientId ?: ""

        val packageName: String
            get() = NXPApplicationManager.getInstance().applicationContext?.packageName ?: ""

        val vendorType: NUIVendorType
            get() = getStore().vendorType

        val marketType: String
            get() = getStore().marketType

        /**
         * 1 or 2 once stamp enter has succeeded, 0 before.
         */
        val deliveryVersion: Int
            get() = getStore().deliveryVersion

        @Synchronized
        fun getStore(): NUIStoreClientInterface {
            // Returns the existing client, or builds one and keeps it for later calls.
            return store ?: NUIStoreClientImpl().also { store = it }
        }

        /**
         * Opens the store's preferences and creates the client and its vendor ahead of the first
         * store call.
         */
        fun initializeIAP(context: Context) {
            // Preferences are opened before the client exists, so the client and its vendor find
            // them ready.
            NXPStorePreference.initialize(context.applicationContext)
            // Reading vendorType in this log message calls getStore(), and that call is what
            // builds the client here.
            NUIStoreLog.dd("initializeIAP. package:${context.packageName}, vendor:${getStore().vendorType}")
        }

        /**
         * Kept only while the store debug setting is on; the activity is held weakly.
         */
        fun setActivityForDebug(activity: Activity?) {
            debugActivity = if (NXPApplicationConfigManager.getInstance().storeDebugEnabled && activity != null) {
                WeakReference(activity)
            } else {
                null
            }
        }

        @Synchronized
        fun dispose() {
            (store as? Disposable)?.dispose()
            // The old client is disposed before the reference is dropped, and the vendors held by
            // NUIVendorHolder are disposed as well, so the next getStore() starts from a new
            // client.
            store = null
            NUIVendorHolder.dispose()
            debugActivity = null
        }
    }
}

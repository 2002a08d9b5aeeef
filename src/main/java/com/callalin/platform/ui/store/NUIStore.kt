package com.callalin.platform.ui.store

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.store.model.NUIVendorType

/**
 * Entry point of the store. Everything is read from the companion: the stamp values (ticket,
 * client id, package name) and the vendor chosen by the configured store type.
 */
class NUIStore {
    companion object {
        /**
         * The stamp ticket is the token of the current session; empty before login.
         */
        val ticket: String
            get() = NXToySessionManager.getInstance().session.nptoken ?: ""

        val clientId: String
            get() = NXPApplicationConfigManager.getInstance().clientId ?: ""

        val packageName: String
            get() = NXPApplicationManager.getInstance().applicationContext?.packageName ?: ""

        /**
         * The vendor named by the configured store type (case-insensitive), or UNKNOWN.
         */
        val vendorType: NUIVendorType
            get() {
                val storeType = NXPApplicationConfigManager.getInstance().storeType
                return NUIVendorType.values().firstOrNull { it.name.equals(storeType, ignoreCase = true) }
                    ?: NUIVendorType.UNKNOWN
            }
    }
}

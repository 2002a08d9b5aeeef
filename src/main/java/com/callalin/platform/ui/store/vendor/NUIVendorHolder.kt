/*
 * Chooses one store vendor for the app and caches it in the companion object. On the first read of
 * get, the configured store type is matched to a vendor type, and the store SDK class for that
 * type must load. If both checks pass, the matching vendor manager is wrapped in a holder.
 * Otherwise the holder falls back to NUIDefaultVendorManager with type UNKNOWN, and the failure is
 * kept as reasonError. dispose releases the vendor and clears the cache, so the next get rebuilds
 * the holder from the current config.
 */
package com.callalin.platform.ui.store.vendor

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.platform.ui.store.Disposable
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.google.NUIGoogleStoreVendorManager
import com.callalin.platform.ui.store.vendor.one.NUIOneStoreVendorManager
import com.callalin.platform.ui.store.vendor.samsung.NUISamsungStoreVendorManager

internal data class NUIVendorHolder(val vendor: NUIVendor, val type: NUIVendorType) : Disposable {

    /**
     * Assigned only by getDefaultHolder; reading it on a holder built for a real vendor throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reasonError: NUIStoreError

    companion object {
        /**
         * Shared cache; null before the first get and again after dispose.
         */
        private var _holder: NUIVendorHolder? = null
        val get: NUIVendorHolder
            get() {
                if (_holder == null) {
                    _holder = getHolder()
                }
                // getHolder never returns null, so this fallback is reached only if _holder is
                // cleared between the two lines; that default holder is not cached.
                return _holder ?: getDefaultHolder("holder is null.")
            }

        private const val GOOGLE_STORE_LIB_CLASS_NAME = "com.android.billingclient.api.BillingClient"
        private const val ONE_STORE_LIB_CLASS_NAME = "com.gaa.sdk.iap.PurchaseClient"
        private const val SAMSUNG_STORE_LIB_CLASS_NAME =
            "com.samsung.android.sdk.iap.lib.helper.IapHelper"

        /**
         * This and internalInfo read only the cached holder and never trigger creation; both are
         * empty strings before the first get.
         */
        val name: String
            get() = _holder?.vendor?.name ?: ""

        val internalInfo: String
            get() = _holder?.vendor?.internalInfo ?: ""

        fun dispose() {
            _holder?.dispose()
            _holder = null

        }

        /**
         * Creates the holder for the store type configured in the application.
         * Falls back to a default holder when the store type is unhandled
         * or its store library is not included.
         * @return NUIVendorHolder object
         **/
        private fun getHolder(): NUIVendorHolder {

            // Matching is by enum name, ignoring case, so "google" selects GOOGLE; an unmatched or
            // null value leaves storeType null and falls through to the throw.
            val manifestType = NXPApplicationConfigManager.getInstance().storeType
            val storeType = NUIVendorType.values()
                .firstOrNull { it.name.equals(manifestType, ignoreCase = true) }

            try {

                // Each branch needs both the type match and its class check; isIncludedClasses
                // throws instead of returning false, so a missing SDK jumps to the catch below.
                val holder = if (storeType == NUIVendorType.GOOGLE && isIncludedClasses(
                        GOOGLE_STORE_LIB_CLASS_NAME
                    )
                ) {
                    NUIVendorHolder(NUIGoogleStoreVendorManager(), NUIVendorType.GOOGLE)
                } else if (storeType == NUIVendorType.ONE && isIncludedClasses(
                        ONE_STORE_LIB_CLASS_NAME
                    )
                ) {
                    NUIVendorHolder(NUIOneStoreVendorManager(), NUIVendorType.ONE)
                } else if (storeType == NUIVendorType.SAMSUNG && isIncludedClasses(
                        SAMSUNG_STORE_LIB_CLASS_NAME
                    )
                ) {
                    NUIVendorHolder(NUISamsungStoreVendorManager(), NUIVendorType.SAMSUNG)
                } else {
                    throw Throwable("Unhandled vendor")
                }
                NUIStoreLog.dd("create holder:$holder")
                return holder

            } catch (t: Throwable) {
                var reason = "in getHolder, type:$manifestType, throwable:$t"
                NUIStoreLog.dd(reason)
                // Both a missing library and an unhandled type end up here as
                // storeLibraryNotFoundError, carrying the reason text and the throwable.
                return getDefaultHolder(null, NUIStoreErrors.storeLibraryNotFoundError(reason, t))
            }
        }

        /**
         * Returns true only if every named class loads; the first Class.forName failure is logged
         * and rethrown to the caller.
         */
        private fun isIncludedClasses(vararg className: String): Boolean {
            for (name in className) {
                runCatching { Class.forName(name) }.exceptionOrNull()?.let { t ->
                    NUIStoreLog.dd("in isIncludedClasses, className:$name, throwable:$t")
                    throw t
                }
            }
            return true
        }

        /**
         * A supplied error takes precedence, and failureReason is used only when error is null;
         * reasonError is set to the same value the vendor wraps.
         */
        private fun getDefaultHolder(failureReason: String?, error: NUIStoreError? = null): NUIVendorHolder {
            val result =
                error ?: NUIStoreErrors.vendorNotInitializedError(failureReason = failureReason)
            return NUIVendorHolder(
                NUIDefaultVendorManager(result), NUIVendorType.UNKNOWN
            ).apply { reasonError = result }
        }
    }


    /**
     * Delegates to the vendor; the companion's dispose also clears the cached holder.
     */
    override fun dispose() {
        vendor.dispose()
    }
}

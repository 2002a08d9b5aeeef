/*
 * Wraps ToyLog for store code, adding the current vendor name and internal info from
 * NUIVendorHolder to every i, d and e call. The v and dd calls pass the bare message straight
 * through. Feature keys are StoreFeatureKey constants, turned into their raw strings before
 * reaching ToyLog.
 */
package com.callalin.platform.ui.store

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

internal class NUIStoreLog {
    /**
     * rawValue is the string that ends up as the log feature key, and toString returns it as well.
     */
    internal enum class StoreFeatureKey(val rawValue: String) {
        StoreError("storeError"),
        StoreTransaction("storeTransaction"),
        StoreVendorName("storeVendorName"),
        StoreVendorInternalInfo("storeVendorInternalInfo"),
        StoreVendorTransaction("storeVendorTransaction"),
        StoreVendorPurchase("storeVendorPurchase"),
        StoreVendorProduct("storeVendorProduct");

        override fun toString(): String {
            return rawValue
        }
    }

    internal companion object {
        /**
         * Caller features are copied first and the vendor entries are put over them, so a
         * caller-supplied StoreVendorName is replaced. For example, {StoreError: "x",
         * StoreVendorName: "a"} becomes keys storeError, storeVendorName and
         * storeVendorInternalInfo, with the name taken from the holder.
         */
        private fun extensionFeature(additionalFeature: Map<StoreFeatureKey, String>?): Map<Any, Any> {
            // Read on each call, so the log reflects whatever vendor the holder names at the
            // moment of logging.
            val vendorName = NUIVendorHolder.name
            val vendorInternal = NUIVendorHolder.internalInfo
            val baseFeatures = mapOf(
                StoreFeatureKey.StoreVendorName to vendorName,
                StoreFeatureKey.StoreVendorInternalInfo to vendorInternal,
            )

            val features = if (additionalFeature.isNullOrEmpty()) baseFeatures
            else additionalFeature.toMutableMap().apply { putAll(baseFeatures) }

            // Keys are turned into plain strings here, so ToyLog never sees the enum constants.
            return features.mapKeys { it.key.rawValue as Any }
        }

        fun v(message: String) {
            ToyLog.v(message)
        }

        fun i(category: NXPLogCategory, message: String, features: Map<StoreFeatureKey, String>? = null) {
            ToyLog.i(category, message, extensionFeature(features))
        }

        fun d(category: NXPLogCategory, message: String, features: Map<StoreFeatureKey, String>? = null) {
            ToyLog.d(category, message, extensionFeature(features))
        }

        fun e(category: NXPLogCategory, message: String, features: Map<StoreFeatureKey, String>? = null) {
            ToyLog.e(category, message, extensionFeature(features))
        }

        fun dd(message: String) {
            ToyLog.dd(message)
        }
    }
}

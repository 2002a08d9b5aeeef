/*
 * Acts as a vendor that can never become usable, used when no real store vendor could be created.
 * Every suspend operation, initialize included, returns a Result failure built by
 * NUIStoreErrors.vendorNotInitializedError around the error given at construction. Callers
 * therefore always get a failure that carries the original cause, instead of a missing vendor. The
 * readiness flags always report not ready, and dispose only writes a log line.
 */
package com.callalin.platform.ui.store.vendor

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase

/**
 * reasonError is the cause wrapped into every failure; NUIVendorHolder passes it in when it falls
 * back.
 */
class NUIDefaultVendorManager(private val reasonError: NUIStoreError) : NUIVendor {

    /**
     * A fixed name; countryCode, internalInfo and marketType are all empty strings.
     */
    override val name: String
        get() = "DefaultVendor"
    override val countryCode: String
        get() = ""
    override val internalInfo: String
        get() = ""
    override val marketType: String
        get() = ""

    /**
     * Because initialize also fails, callers cannot bring this vendor into a ready state.
     */
    override suspend fun initialize(context: Context): Result<Unit> =
        Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))

    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> =
        Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))

    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> =
        Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))

    override suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String?,
        encryptedUserId: String?
    ): Result<NUIVendorPurchase> =
        Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))

    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> =
        Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))

    override suspend fun consumePurchase(consumeToken: String): Result<Unit> =
        Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))

    /**
     * There is nothing to release, so this only logs the call.
     */
    override fun dispose() {
        NUIStoreLog.dd("[dispose]")
    }

    /**
     * Always false, which makes isNotReadyVendor always true.
     */
    override val isReadyVendor: Boolean
        get() = false

    override val isNotReadyVendor: Boolean
        get() = !isReadyVendor

}

/*
 * Wraps a ONE store purchase client behind the shared vendor interface. initialize() must succeed
 * first: it creates the client helper, connects it and reads the store code. Every other call then
 * checks that the helper is still ready and returns the shared not-initialized failure if it is
 * not. Results from the helper are turned into the vendor's product and purchase types, and each
 * purchase carries the stored store code. dispose() destroys the helper and clears it, so a later
 * call to initialize() builds a new one.
 */
package com.callalin.platform.ui.store.vendor.one

import android.app.Activity
import android.content.Context
import com.callalin.core_ktx.store.NXPStorePreference
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIMarketType
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorInvalidProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.one.client.OneStorePurchaseClientHelper

/**
 * ONE store vendor through OneStorePurchaseClientHelper. The license key is the one stamp enter
 * stored; the store code (market) is read once the connection is up and goes into each purchase's
 * data.
 */
internal class NUIOneStoreVendorManager : NUIVendor {

    /**
     * The vendor reports the raw value of the One market type, so callers can match this vendor
     * with that market.
     */
    override val marketType: String = NUIMarketType.One.rawValue
    override val name: String = "OneStore"
    override val countryCode: String = ""
    /**
     * Rendered by Map.toString, for example "{storeCode=XYZ}". It is "{storeCode=}" until
     * getStoreInfo has succeeded.
     */
    override val internalInfo: String
        get() = mapOf("storeCode" to storeCode).toString()

    private var iapClientHelper: OneStorePurchaseClientHelper? = null
    private var storeCode: String = ""
    /**
     * One error instance is created for this vendor and returned by every call made before the
     * helper is ready.
     */
    private val notInitializedError = NUIStoreErrors.vendorNotInitializedError("OneStorePurchaseClientHelper is not ready. Try initialize().")

    override val isReadyVendor: Boolean
        get() = iapClientHelper?.isReady == true

    override suspend fun initialize(context: Context): Result<Unit> {
        // Calling initialize() again once the helper is ready does nothing and succeeds, so no
        // second connection is opened.
        if (isReadyVendor) return Result.success(Unit)
        NUIStoreLog.dd("[initialize] Process initialize, context:$context")
        val helper = OneStorePurchaseClientHelper(NXPStorePreference.licenseKeyForOneStore)
        // The helper is stored before it connects, so if the connection or store lookup fails,
        // dispose() can still destroy it.
        iapClientHelper = helper
        helper.startServiceConnection(context).onFailure { return Result.failure(it) }
        // If the store info lookup fails, initialize() fails, even though the connection may
        // already be up.
        storeCode = helper.getStoreInfo().getOrElse { return Result.failure(it) }
        return Result.success(Unit)
    }

    override fun dispose() {
        NUIStoreLog.dd("[dispose] NUIOneStoreVendorManager")
        iapClientHelper?.destroy()
        iapClientHelper = null
    }

    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> {
        NUIStoreLog.dd("[requestProducts] productIds:$productIds")
        // A helper that exists but is not ready is treated the same as no helper at all.
        val helper = iapClientHelper?.takeIf { it.isReady } ?: return Result.failure(notInitializedError)
        if (productIds.isEmpty()) return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productIds is empty."))
        val details = helper.queryProductDetails(productIds).getOrElse { return Result.failure(it) }
        // Fetched products in the store's order, then the ids the store did not return.
        val fetched = details.map { NUIOneStoreProduct(it) }
        // Each requested id that the store did not return becomes an invalid product. For example,
        // a request for [a, b, c] where the store returns c and a gives [c, a, invalid b]. A
        // duplicated id that is missing is added once for each time it appears.
        val missing = productIds.filter { id -> details.none { it.productId == id } }.map { NUIVendorInvalidProduct(it) }
        return Result.success(fetched + missing)
    }

    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> {
        NUIStoreLog.dd("[checkPurchasableProduct] productId:$productId")
        val helper = iapClientHelper?.takeIf { it.isReady } ?: return Result.failure(notInitializedError)
        // An id that is only whitespace is rejected, but a valid id is sent untrimmed, so any
        // spaces around it reach the store.
        if (productId.trim().isEmpty()) {
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productId parameter is invalid. productId:$productId"))
        }
        val details = helper.queryProductDetails(listOf(productId)).getOrElse { return Result.failure(it) }
        // Only an exact id match counts. Other details returned by the store are ignored, and no
        // match becomes an unregistered-product error.
        return details.find { it.productId == productId }?.let { Result.success(NUIOneStoreProduct(it)) }
            ?: Result.failure(NUIStoreErrors.vendorUnregisteredProductError())
    }

    override suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String?,
        encryptedUserId: String?
    ): Result<NUIVendorPurchase> {
        NUIStoreLog.dd("[purchaseProduct] productId:$productId quantity:$quantity payload:$payload activity:$activity")
        val helper = iapClientHelper?.takeIf { it.isReady } ?: return Result.failure(notInitializedError)
        if (productId.trim().isEmpty()) {
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productId parameter is invalid. productId:$productId"))
        }
        // The quantity, payload and encrypted user id go to the purchase flow unchanged. A
        // successful purchase is given the current store code.
        return helper.launchPurchaseFlow(activity, productId, quantity, payload, encryptedUserId)
            .map { NUIOneStorePurchase(it, storeCode) }
    }

    override suspend fun consumePurchase(consumeToken: String): Result<Unit> {
        NUIStoreLog.dd("[consumePurchase] consumeToken:$consumeToken")
        val helper = iapClientHelper?.takeIf { it.isReady } ?: return Result.failure(notInitializedError)
        // The token is the purchase token of an owned purchase; it is looked up to consume it.
        val purchases = helper.queryPurchases().getOrElse { return Result.failure(it) }
        val purchase = purchases.find { it.purchaseToken == consumeToken }
            ?: return Result.failure(NUIStoreErrors.vendorItemNotOwnedError("no purchase for the consume token."))
        // The consume result is mapped to Unit, so callers only learn whether consuming succeeded
        // or failed.
        return helper.consume(purchase).map { }
    }

    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[queryPurchases]")
        val helper = iapClientHelper?.takeIf { it.isReady } ?: return Result.failure(notInitializedError)
        // Every owned purchase is wrapped with the same store code, in the order the helper lists
        // them.
        return helper.queryPurchases().map { list -> list.map { NUIOneStorePurchase(it, storeCode) } }
    }
}

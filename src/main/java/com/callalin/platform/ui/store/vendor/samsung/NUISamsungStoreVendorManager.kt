/*
 * Adapts a Samsung in-app purchase helper to the NUIVendor and NUITestSupportVendor interfaces.
 * initialize creates the helper and opens its service connection. Each store call first checks
 * isReadyVendor, which stays false until the helper exists and reports ready, and fails with
 * notInitializedError if it is not ready. Product lookups, purchases, consumption and
 * owned-purchase queries go to the helper's Result-returning calls. Vendor errors are passed
 * through unchanged, and successful value objects are wrapped in Samsung-specific product or
 * purchase types. dispose tears the helper down only if initialize has created it.
 */
package com.callalin.platform.ui.store.vendor.samsung

import android.app.Activity
import android.content.Context

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIMarketType
import com.callalin.platform.ui.store.vendor.common.NUITestSupportVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorInvalidProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.samsung.client.SamsungStoreIAPHelper
import com.samsung.android.sdk.iap.lib.constants.HelperConstants
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

internal class NUISamsungStoreVendorManager() : NUIVendor, NUITestSupportVendor {

    override val marketType: String = NUIMarketType.Samsung.rawValue
    override val name: String = "Samsung(Galaxy)Store"
    override val countryCode: String = ""
    /**
     * The map is rebuilt on every read, and its toString gives text such as
     * {vendorIAPVersion=<helper version>}.
     */
    override val internalInfo: String
        get() = mapOf(
            "vendorIAPVersion" to HelperConstants.HELPER_VERSION
        ).toString()
    private val notInitializedFailureReason = "SamsungStoreIAPHelper is not ready. Try initialize()."
    /**
     * Built once when the manager is constructed, so every not-ready failure returns this same
     * error instance.
     */
    private val notInitializedError: NUIStoreError = NUIStoreErrors.vendorNotInitializedError(notInitializedFailureReason)
    /**
     * Assigned only in initialize. Reading it before then throws, which is why isReadyVendor and
     * dispose test isInitialized first.
     */
    private lateinit var iapClientHelper: SamsungStoreIAPHelper

    override suspend fun simulateOutOfAppPayment(
        activity: Activity,
        productId: String,
        isPromotion: Boolean
    ): Boolean {
        NUIStoreLog.dd("[TestSupport] call simulateOutOfAppPayment().")
        // Both branches return false. Only the not-ready branch logs an error, and the helper is
        // never called.
        when (isNotReadyVendor) {
            true -> {
                NUIStoreLog.e(Store.VENDOR, "[TestSupport] In simulateOutOfAppPayment, Failed simulateOutOfAppPayment. $notInitializedFailureReason")
                return false
            }
            false -> return false
        }
    }

    override suspend fun initialize(context: Context): Result<Unit> {
        // Once the helper is ready, repeated calls do nothing. A helper that was created but is
        // not ready is replaced by a new one on the next call.
        if (isReadyVendor) return Result.success(Unit)
        NUIStoreLog.dd("samsung-store iap sdk version: [${HelperConstants.HELPER_VERSION}]")
        NUIStoreLog.dd("[initialize] Process initialize, context:$context")
        iapClientHelper = SamsungStoreIAPHelper()
        // The connection result is returned as it is. Later readiness is decided only by the
        // helper's isReady().
        return iapClientHelper.startServiceConnection(context)
    }

    override fun dispose() {
        NUIStoreLog.dd("[dispose] NUISamsungStoreVendorManager")
        // Skipping here avoids an uninitialized-property exception when dispose runs before
        // initialize. The field is not cleared, so readiness after destroy depends on what the
        // helper then reports.
        if(!::iapClientHelper.isInitialized) return
        iapClientHelper.destroy()
    }

    /**
     * Before initialize this is false without touching the lateinit field. After that it follows
     * the helper.
     */
    override val isReadyVendor: Boolean get() =
        when (::iapClientHelper.isInitialized) {
            true -> iapClientHelper.isReady()
            else -> false
        }

    override val isNotReadyVendor: Boolean get() = !isReadyVendor

    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> {
        NUIStoreLog.dd("[requestProducts] productIds:$productIds")
        // Readiness is checked before the empty-list check, so a not-ready vendor reports
        // notInitializedError even when the list is empty.
        if(isNotReadyVendor) return Result.failure(notInitializedError)
        if(productIds.isEmpty()) return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productIds is empty."))
        // All IDs go in one request, for example ["a","b"] becomes "a,b".
        val joinProductIds = productIds.joinToString(",")
        val productsDetailsResult = iapClientHelper.getProductsDetailsAsync(joinProductIds)
        val vendorError = productsDetailsResult.exceptionOrNull()
        when {
            vendorError != null -> return Result.failure(vendorError)
            else -> {
                NUIStoreLog.dd("In requestProducts, Finished getProductsDetails(count:${productIds.size}). ProductDetails result list count:${productsDetailsResult.getOrThrow().size}")
                // Requested IDs the store did not return are reported as invalid products.
                val noOrderProductIds = productIds.toMutableList()
                val fetchProducts = productsDetailsResult.getOrThrow().map {
                    // removeAll drops every copy of a returned ID. For example, requesting
                    // [a,b,b,c] when the store returns a and c leaves [b,b], which gives two
                    // invalid products. Fetched products come first in the store's order, followed
                    // by the invalid ones in request order.
                    noOrderProductIds.removeAll { productId -> productId == it.itemId }
                    NUISamsungStoreProduct(it)
                }
                val noOrderProducts = noOrderProductIds.map { NUIVendorInvalidProduct(it) }
                return Result.success(fetchProducts + noOrderProducts)
            }
        }
    }

    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> {
        NUIStoreLog.dd("[checkPurchasableProduct] productId:$productId")
        if(isNotReadyVendor) return Result.failure(notInitializedError)
        // Whitespace-only IDs are rejected, but an accepted ID is sent without trimming.
        if (productId.trim().isEmpty()) {
            val errorMessage = "In checkPurchasableProduct, productId parameter is invalid. productId:$productId"
            NUIStoreLog.e(Store.VENDOR, errorMessage)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(errorMessage))
        }

        val fetchProductsResult = iapClientHelper.getProductsDetailsAsync(productId)
        val vendorError = fetchProductsResult.exceptionOrNull()
        when {
            vendorError != null -> return Result.failure(vendorError)
            else -> {
                NUIStoreLog.dd("In checkPurchasableProduct, Finished queryProductDetails.")
                // Only an exact itemId match counts, and any other items the store returns are
                // ignored. If nothing matches, the result is the unregistered-product error rather
                // than a success.
                val fetchedProduct = fetchProductsResult.getOrThrow().find { it.itemId == productId}
                when {
                    fetchedProduct == null -> return Result.failure(NUIStoreErrors.vendorUnregisteredProductError())
                    else -> return Result.success(NUISamsungStoreProduct(fetchedProduct))
                }
            }
        }
    }

    override suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String?,
        encryptedUserId: String?
    ): Result<NUIVendorPurchase> {
        NUIStoreLog.dd("[purchaseProduct] productId:$productId quantity:$quantity payload:$payload activity:$activity")
        if (isNotReadyVendor) return Result.failure(notInitializedError)
        if (productId.trim().isEmpty()) {
            val errorMessage = "In purchaseProduct, productId parameter is invalid. productId:$productId"
            NUIStoreLog.e(Store.VENDOR, errorMessage)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(errorMessage))
        }

        val purchaseResult = iapClientHelper.startPaymentFlow(productId, payload)
        val vendorError = purchaseResult.exceptionOrNull()
        when {
            vendorError != null -> return Result.failure(vendorError)
            else -> {
                NUIStoreLog.dd("In purchaseProduct, onPayment(Vendor Purchase) successful.")
                // The purchase value object from the helper is wrapped as it is. No consumption
                // happens here, so consumePurchase has to be called separately.
                return Result.success(NUISamsungStorePurchase(purchaseResult.getOrThrow()))
            }
        }
    }

    override suspend fun consumePurchase(consumeToken: String): Result<Unit> {
        NUIStoreLog.dd("[consumePurchase] consumeToken:$consumeToken")
        if(isNotReadyVendor) return Result.failure(notInitializedError)
        // Only an empty token is rejected here. A whitespace-only token still reaches the helper,
        // unlike product IDs, which are trimmed before checking.
        if(consumeToken.isEmpty()) {
            val errorMessage = "In consumePurchase, consumeToken parameter is invalid."
            NUIStoreLog.e(Store.VENDOR, errorMessage)
            return Result.failure(NUIStoreErrors.vendorParameterInvalidError(errorMessage))
        }

        val consumeResult = iapClientHelper.consume(consumeToken)
        val vendorError = consumeResult.exceptionOrNull()
        when {
            vendorError != null -> return Result.failure(vendorError)
            else -> {
                NUIStoreLog.dd("In consumePurchase, Finished consume.")
                return Result.success(Unit)
            }
        }
    }

    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[queryPurchases]")
        if (isNotReadyVendor) return Result.failure(notInitializedError)
        val queryPurchaseResult = iapClientHelper.queryPurchases()
        when (queryPurchaseResult.isSuccess) {
            // A failed query is reported as success with an empty list, so callers see the same
            // result as when nothing is owned.
            false -> return Result.success(emptyList())
            true -> {
                val purchases = queryPurchaseResult.getOrThrow()
                NUIStoreLog.dd("In queryPurchases, Query purchases was successful.")
                // Each owned product is wrapped as an owned purchase, keeping the order the helper
                // returned.
                return Result.success(purchases.map { NUISamsungStoreOwnedPurchase(it) })
            }
        }
    }

    override suspend fun clearTransactions() {
        NUIStoreLog.dd("[TestSupport] call clearTransactions().")
        when (isNotReadyVendor) {
            true -> {
                NUIStoreLog.e(Store.VENDOR, "[TestSupport] In clearTransactions, Failed clearTransactions. $notInitializedFailureReason")
                return
            }
            false -> {
                val queryPurchaseResult = iapClientHelper.queryPurchases()
                // If the query fails, the method returns silently and consumes nothing.
                val purchases: List<OwnedProductVo> = queryPurchaseResult.getOrNull() ?: return
                NUIStoreLog.dd("[TestSupport] In clearTransactions, Consuming ${purchases.size} order.")
                purchases.forEach { purchase ->
                    val consumeToken = purchase.purchaseId
                    val consumeResult = iapClientHelper.consume(consumeToken)
                    if (consumeResult.isSuccess) {
                        NUIStoreLog.dd("[TestSupport] In clearTransactions, Consumed. purchase: $purchase")
                    }
                }
            }
        }
    }
}

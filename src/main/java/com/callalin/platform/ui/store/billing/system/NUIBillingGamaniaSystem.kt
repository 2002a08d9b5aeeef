/*
 * Wraps another billing system and checks product ids against the stamp service's market product
 * list before paying or looking up products. requestPayment and requestProducts both call
 * requestMarketProducts first. A failure there becomes a failed transaction or a failed Result,
 * and the wrapped system is not called. Only ids the service returns are passed on to the wrapped
 * system, and restore is passed straight through with no check.
 */
package com.callalin.platform.ui.store.billing.system

import android.app.Activity
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampMarketProductsResponse
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import org.json.JSONArray
import java.util.Locale

internal class NUIBillingGamaniaSystem(private val system: NUIBillingUniversalSystem) : NUIBillingSystem {
    /**
     * Validate productId with vendor product ids
     */
    private suspend fun requestMarketProducts(productIds: List<String>): Result<List<String>> {
        // Sends the requested ids as a base64-encoded JSON array, together with the store's market
        // settings, the default locale's country and the vendor's country code; the response's
        // pids are taken as the accepted ids.
        val result: Result<NXPStampMarketProductsResponse> = NXPStampApiService()
            .marketProducts(
                NXPStampApi.Sdk(
                    NXPStampApi.SdkApi.MarketProducts(
                        ticket = NUIStore.ticket,
                        marketType = NUIStore.marketType,
                        clientId = NUIStore.clientId,
                        pids = JSONArray(productIds).base64EncodeStr(),
                        deviceCountry = Locale.getDefault().country,
                        marketCountry = NUIVendorHolder.get.vendor.countryCode
                    )
                )
            )
        // onSuccess and onFailure are inline, so their return statements leave this function, and
        // only the branch matching the Result's state runs.
        result.onSuccess { response ->
            NUIStoreLog.dd("[market products - success] responseObject:$response")

            return Result.success(response.pids)
        }.onFailure { error ->
            error as NXPError
            NUIStoreLog.e(Store.BILLING, "[market products - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to error.toJsonString().toString()))
            // The network error is logged as JSON, then converted to a store error, which callers
            // cast back to NUIStoreError.
            val stampError = NUIStoreErrors.stampError(error)
            return  Result.failure(stampError)
        }

        return Result.failure(Exception("")) // Never reach
    }

    override suspend fun requestPayment(activity: Activity, params: NUIPaymentParams, viewDelegate: NUIStoreViewDelegate): NUIStoreTransaction {
        // Only the first product's id is checked here, though the full params are later passed on;
        // an empty product list fails at once with a parameter error and makes no network call.
        val productId = params.products.firstOrNull()?.productId ?: return NUIStoreTransaction(
            status = NUIStoreTransactionStatus.Failed,
            products = params.products,
            error = NUIStoreErrors.billingParameterInvalidError("ProductId is empty.")
        )

        val marketProductIds = requestMarketProducts(listOf(productId)).getOrElse { error ->
            return NUIStoreTransaction(status = NUIStoreTransactionStatus.Failed, products = params.products, error = error as NUIStoreError)
        }
        // A successful call that omits the id still fails: requesting "a" when pids is ["b"]
        // returns an unregistered-product error, and the wrapped system is never asked to pay.
        if (!marketProductIds.contains(productId)) {
            return NUIStoreTransaction(
                status = NUIStoreTransactionStatus.Failed,
                products = params.products,
                error = NUIStoreErrors.vendorUnregisteredProductError("Product is unregistered in galaxy system.")
            )
        }

        return system.requestPayment(activity, params, viewDelegate)
    }

    /**
     * Request products with Vendor system and validate with Stamp
     * @param productIds array of productIds
     * returns Result<List<NUIStoreProduct>, Error>
     **/
    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIStoreProduct>> {
        val marketProductIds = requestMarketProducts(productIds).getOrElse { error ->
            return Result.failure(error as NUIStoreError)
        }

        if (marketProductIds.isEmpty()) { // No market products: every requested id is returned as a plain product.
            val invalidProducts = productIds.map {
                return@map NUIStoreProduct(id = it)
            }
            return Result.success(invalidProducts)
        }

        // Subtracting a set keeps the order and any duplicates of the requested ids the service
        // did not return; requesting [a, b, c] with pids [a, c] gives invalid [b] and asks the
        // wrapped system for [a, c].
        val invalidProductIds = productIds - marketProductIds.toSet()
        val invalidProducts = invalidProductIds.map {
            return@map NUIStoreProduct(id = it)
        }

        // On success the wrapped system's products come first, then placeholder products holding
        // only an id; on failure the whole call fails and the placeholders are dropped.
        return system.requestProducts(marketProductIds).fold(
            onSuccess = { it ->
                Result.success(it + invalidProducts)
            },
            onFailure = {
                Result.failure(it)
            })
    }

    /**
     * Restore does no market check and returns the wrapped system's transactions unchanged.
     */
    override suspend fun restore(params: NUIRestoreParams): List<NUIStoreTransaction> {
        return system.restore(params)
    }
}

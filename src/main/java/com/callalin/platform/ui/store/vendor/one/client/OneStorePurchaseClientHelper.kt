/*
 * Wraps the ONE store billing client for "inapp" products and turns its callback listeners into
 * suspend functions that return Result values. startServiceConnection must run first: it builds
 * the PurchaseClient with this object as the purchase listener, and every other suspend call
 * returns notInitializedError while isReady is false. launchPurchaseFlow stores its continuation
 * in a shared field, and onPurchasesUpdated later completes it through invokePurchaseUpdated.
 * Vendor failures are mapped by OneStoreErrorConverter, and destroy clears the pending purchase
 * continuation and ends the connection.
 */
package com.callalin.platform.ui.store.vendor.one.client

import android.app.Activity
import android.content.Context

import com.gaa.sdk.iap.ConsumeListener
import com.gaa.sdk.iap.ConsumeParams
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.ProductDetail
import com.gaa.sdk.iap.ProductDetailsListener
import com.gaa.sdk.iap.ProductDetailsParams
import com.gaa.sdk.iap.PurchaseClient
import com.gaa.sdk.iap.PurchaseClientStateListener
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.gaa.sdk.iap.PurchasesUpdatedListener
import com.gaa.sdk.iap.QueryPurchasesListener
import com.gaa.sdk.iap.StoreInfoListener
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The helper itself is the PurchasesUpdatedListener handed to the client builder, so purchase
 * results from the store arrive in onPurchasesUpdated on this instance.
 */
class OneStorePurchaseClientHelper(private val licenseKey: String) : PurchasesUpdatedListener {

    /**
     * Null until startServiceConnection builds it; the suspend calls check isReady before reading
     * it with a non-null assertion.
     */
    private var purchaseClient: PurchaseClient? = null

    /**
     * Holds the caller of the latest launchPurchaseFlow until a purchase result arrives; a new
     * launch overwrites it, so only the most recent caller is resumed.
     */
    private var purchaseResponseContinuation: CancellableContinuation<Result<PurchaseData>>? = null

    /**
     * The same product type is used for purchase flows, purchase queries and product detail
     * queries.
     */
    internal val productType = "inapp"

    /**
     * One error instance, created when the helper is built, is returned by every call made before
     * the client is ready.
     */
    private val notInitializedError: NUIStoreError = NUIStoreErrors.vendorNotInitializedError("PurchaseClient is not ready. Try startServiceConnection().")

    // Connection state 2 means connected.
    val isReady: Boolean
        get() = purchaseClient?.isReady == true && this.connectionState == 2

    // Without a client the state is reported as 0 (disconnected).
    val connectionState: Int
        get() = purchaseClient?.connectionState ?: 0

    init {
        NUIStoreLog.dd("Create OneStore Purchase Helper.")
    }

    /**
     * Returns the purchase only when its purchaseState is 0; any other state yields null, which
     * callers treat as a purchase to report as unhandled or to skip.
     */
    internal fun handlePurchase(purchase: PurchaseData): PurchaseData? {
        NUIStoreLog.d(Store.VENDOR, "Got a verified.", mapOf(StoreFeatureKey.StoreVendorTransaction to "$purchase"))
        return purchase.takeIf { it.purchaseState == 0 }
    }

    // region PurchasesUpdatedListener
    override fun onPurchasesUpdated(iapResult: IapResult, purchaseDataList: List<PurchaseData>?) {
        // Only the first purchase in the list is reported, and an empty or null list falls through
        // to the error branches.
        if (iapResult.isSuccess && purchaseDataList?.isNotEmpty() == true) {
            NUIStoreLog.v("onPurchasesUpdated() - Successful purchase.")
            val data = purchaseDataList.first()
            // A successful response carrying a purchase whose state is not 0 still fails the
            // waiting caller, with the state number in the message.
            if (handlePurchase(data) == null) {
                invokePurchaseUpdated(Result.failure(NUIStoreErrors.vendorUnhandledError("the purchase is in a unhandled state(${data.purchaseState}).")))
            } else {
                invokePurchaseUpdated(Result.success(data))
            }
        } else if (iapResult.responseCode == 1) {
            NUIStoreLog.v("onPurchasesUpdated() - User canceled the purchase.")
            // Code 1 is mapped through the converter like any other failure; it only gets its own
            // branch for the log level and message.
            invokePurchaseUpdated(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
        } else {
            NUIStoreLog.e(Store.VENDOR, "onPurchasesUpdated() - Got an error", mapOf(StoreFeatureKey.StoreError to "$iapResult"))
            invokePurchaseUpdated(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
        }
    }
    // endregion

    suspend fun startServiceConnection(context: Context): Result<Unit> {
        NUIStoreLog.dd("Creating Purchase Client.")
        // Each call builds a new client and replaces the previous reference without ending it.
        purchaseClient = PurchaseClient.newBuilder(context).setListener(this).setBase64PublicKey(licenseKey).build()

        // Suspends until onSetupFinished fires; onServiceDisconnected only logs and does not
        // complete the call.
        return suspendCancellableCoroutine { cont ->
            purchaseClient!!.startConnection(object : PurchaseClientStateListener {
                override fun onServiceDisconnected() {
                    NUIStoreLog.dd("Service disconnected.")
                }

                override fun onSetupFinished(iapResult: IapResult) {
                    if (iapResult.isSuccess) {
                        NUIStoreLog.dd("Setup successful.")
                        cont.safeResume(Result.success(Unit))
                    } else {
                        NUIStoreLog.dd("Setup finished. iapResult: $iapResult")
                        cont.safeResume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                        // On setup failure the caller is resumed with the error first, then the
                        // connection is ended and any pending purchase continuation is dropped.
                        destroy()
                    }
                }
            })
        }
    }

    suspend fun launchPurchaseFlow(activity: Activity, productId: String, quantity: Int, developerPayload: String?, gameUserId: String?): Result<PurchaseData> {
        if (!isReady) return Result.failure(notInitializedError)

        val purchaseFlowParams = PurchaseFlowParams.newBuilder().apply {
            setProductId(productId)
            setProductName("")
            setProductType(productType)
            setPromotionApplicable(true)

            // Null or empty payload and user id are left unset rather than sent as empty values.
            if (!developerPayload.isNullOrEmpty()) {
                setDeveloperPayload(developerPayload)
            }

            if (!gameUserId.isNullOrEmpty()) {
                setGameUserId(gameUserId)
            }

            // A quantity of 1, 0 or below is not passed, so the builder keeps its own default; a
            // quantity of 3 is sent as 3.
            if (quantity > 1) { // Product can be quantity.
                setQuantity(quantity)
            }
        }.build()

        // The continuation is stored before the flow starts so that onPurchasesUpdated can find it
        // when the store calls back.
        return suspendCancellableCoroutine { cont ->
            purchaseResponseContinuation = cont
            purchaseClient!!.launchPurchaseFlow(activity, purchaseFlowParams)
        }
    }

    suspend fun queryPurchases(): Result<List<PurchaseData>> {
        if (!isReady) return Result.failure(notInitializedError)
        return suspendCancellableCoroutine { cont ->
            purchaseClient!!.queryPurchasesAsync(productType, QueryPurchasesListener { iapResult, purchaseList ->
                if (iapResult.isSuccess) {
                    NUIStoreLog.dd("Querying purchases successful.")
                    val list = mutableListOf<PurchaseData>()
                    for (purchase in purchaseList!!) {
                        // Purchases whose state is not 0 are dropped from the result, so three
                        // purchases with one in another state give a list of two.
                        handlePurchase(purchase)?.let { list.add(it) }
                    }
                    cont.resume(Result.success(list))
                } else {
                    NUIStoreLog.e(Store.VENDOR, "Querying purchases($productType) got an error.", mapOf(StoreFeatureKey.StoreError to "$iapResult"))
                    cont.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                }
            })
        }
    }

    suspend fun consume(purchase: PurchaseData): Result<PurchaseData> {
        if (!isReady) return Result.failure(notInitializedError)

        return suspendCancellableCoroutine { cont ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseData(purchase)
                .build()

            // The consumed purchase returned in the callback is the one passed back to the caller,
            // not the argument.
            purchaseClient!!.consumeAsync(consumeParams, ConsumeListener { iapResult, purchaseData ->
                if (iapResult.isSuccess) {
                    NUIStoreLog.dd("Consume async successful.")
                    cont.resume(Result.success(purchaseData))
                } else {
                    NUIStoreLog.e(Store.VENDOR, "Consume async got an error.", mapOf(StoreFeatureKey.StoreError to "$iapResult"))
                    cont.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                }
            })
        }
    }

    suspend fun queryProductDetails(productIdList: List<String>): Result<List<ProductDetail>> {
        if (!isReady) return Result.failure(notInitializedError)

        val queryProductDetailsParams = ProductDetailsParams.newBuilder()
            .setProductIdList(productIdList)
            .setProductType(productType)
            .build()

        return suspendCancellableCoroutine { cont ->
            purchaseClient!!.queryProductDetailsAsync(queryProductDetailsParams, ProductDetailsListener { iapResult, productDetails ->
                if (iapResult.isSuccess) {
                    NUIStoreLog.dd("Response from Query ProductDetails(${productType}). productDetails: $productDetails")
                    // On success the list from the listener is returned as received, without the
                    // state filter used for purchases.
                    cont.resume(Result.success(productDetails))
                } else {
                    NUIStoreLog.e(Store.VENDOR, "ProductDetailsResponse($productType) - Got an error.", mapOf(StoreFeatureKey.StoreError to "$iapResult"))
                    cont.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                }
            })
        }
    }

    suspend fun getStoreInfo(): Result<String> {
        if (!isReady) return Result.failure(notInitializedError)
        return suspendCancellableCoroutine { cont ->
            purchaseClient!!.getStoreInfoAsync(StoreInfoListener { iapResult, storeInfo ->
                if (iapResult.isSuccess) {
                    NUIStoreLog.dd("Get StoreInfo successful.")
                    cont.resume(Result.success(storeInfo))
                } else {
                    NUIStoreLog.e(Store.VENDOR, "Get StoreInfo got an error.", mapOf(StoreFeatureKey.StoreError to "$iapResult"))
                    cont.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                }
            })
        }
    }

    /**
     * Callers still waiting in launchPurchaseFlow are not resumed here; the field is cleared so a
     * later purchase callback finds nothing to resume.
     */
    fun destroy() {
        NUIStoreLog.dd("Destroying the Purchase Client.")
        purchaseResponseContinuation = null
        purchaseClient?.endConnection()
    }

    private fun invokePurchaseUpdated(result: Result<PurchaseData>) {
        // The field is cleared before resuming so a repeated purchase callback cannot complete the
        // same continuation twice.
        purchaseResponseContinuation?.let {
            purchaseResponseContinuation = null
            it.safeResume(result)
        }
    }
}

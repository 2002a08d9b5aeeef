/*
 * Wraps the Google Play Billing Library client so callers can connect, query products and active
 * purchases, run a purchase, and acknowledge or consume it through suspend functions that return
 * Result or GoogleStorePurchaseResult. One lateinit BillingClient is built in
 * startServiceConnection with this helper as its PurchasesUpdatedListener, so every purchase
 * update lands in onPurchasesUpdated. initiatePurchaseFlow parks its coroutine in
 * purchaseResponseContinuation and records the requested product and profile id.
 * onPurchasesUpdated then either resolves that continuation through invokePurchaseUpdated or, when
 * the update doesn't match the request, passes granted purchases to the out-of-app callback.
 * startServiceConnection must finish before other calls, and destroy fails any pending purchase
 * before ending the connection.
 */
package com.callalin.platform.ui.store.vendor.google.client

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIGoogleStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Responsible for the actual native purchase flow and subsequent interaction with the Google Billing.
 */
internal class GoogleStoreBillingClientHelper : PurchasesUpdatedListener {
    /**
     * Cached result of the last successful getBillingConfigAsync call. It is cleared in destroy,
     * so countryCode falls back to the empty string until a later refresh succeeds.
     */
    private var billingConfig: BillingConfig? = null
    /**
     * Set for each purchase in initiatePurchaseFlow. When it is false, handlePurchasesError
     * re-queries INAPP purchases to spot an already-owned or pending item instead of failing
     * straight away.
     */
    private var isSubscriptionPurchases = false

    /**
     * Product id of the purchase in flight. isOutOfAppPurchases compares incoming purchases with
     * it, and invokePurchaseUpdated resets it to null.
     */
    private var requestProductId: String? = null
    /**
     * Profile id sent with the purchase in flight. It is set only when a non-empty profile id was
     * given, and it is cleared together with the continuation.
     */
    private var requestStampId: String? = null

    /**
     * Built once and returned as the failure by every public call made while isReady() is false.
     */
    private val notInitializedError =
        NUIStoreErrors.vendorNotInitializedError("BillingClient is not ready. Try startServiceConnection().")

    // ========================================================
    // Public APIs
    // ========================================================

    /**
     * Returns the CountryCode from the latest billing config query.
     *
     * @return Country code(iso 3166-1 alpha-2) if successful, otherwise empty string.
     */
    public val countryCode: String
        get() {
            // A null config, as before the first successful query or after destroy, yields "".
            return billingConfig?.countryCode ?: ""
        }

    /**
     * Set callback to receive the result of the transaction that occurred outside of the application.
     *
     * Out-of-app purchase: google store buy list, promotion coupon, on-boarding, family pay, etc...
     * If you want store sdk dispatch pending transaction while the application receive out-of-app purchases, call this function.
     *
     * @sample
     * ```
     * GoogleStoreBillingClientHelper.instance.setOutOfAppPurchasesCallback(object :
     *             GoogleStoreBillingClientHelper.OutOfAppPurchasesCallback {
     *             override fun onPurchaseUpdated(purchases: List<Purchase>) {
     *                  // do something!
     *             }
     *         })
     * ```
     *
     * @param outOfAppPurchasesCallback the [OutOfAppPurchasesCallback] object
     */
    public fun setOutOfAppPurchasesCallback(outOfAppPurchasesCallback: OutOfAppPurchasesCallback) {
        // Replaces any earlier callback, because only one receiver is kept.
        this.outOfAppPurchasesCallback = outOfAppPurchasesCallback
    }

    // ========================================================
    // Store function
    // ========================================================

    // Used for check terminates the current purchase
    private var purchaseResponseContinuation: CancellableContinuation<in GoogleStorePurchaseResult>? = null

    /**
     * Establishes connection to the Google Billing.
     *
     * You should call this method from the main thread. When the setup is complete, you will be
     * able to start making purchases.
     */
    public suspend fun startServiceConnection(context: Context): Result<Unit> {
        NUIStoreLog.dd("Creating Billing Client.")
        // Each call builds a new client into the field. Registering this helper as the listener
        // routes all purchase updates to onPurchasesUpdated, and pending purchases are enabled for
        // one-time products only.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()

        // Suspends until setup reports back. An OK code resumes with Unit, and any other code
        // resumes with the converted error.
        return suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                // Only logs. A later disconnect resumes nothing, so callers see it through
                // isReady() and connectionState.
                override fun onBillingServiceDisconnected() {
                    NUIStoreLog.dd("Service disconnected.")
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        NUIStoreLog.dd("Setup successful.")
                        // The caller is resumed first. The config refresh then runs in a detached
                        // IO scope, so connecting doesn't wait on that query.
                        continuation.safeResume(Result.success(Unit))
                        CoroutineScope(Dispatchers.IO).launch {
                            updateBillingConfig()
                        }
                    } else {
                        NUIStoreLog.dd("Setup finished. billingResult: $billingResult")
                        continuation.safeResume(
                            Result.failure(
                                GoogleStoreErrorConverter.convertCode(billingResult)
                            )
                        )
                        // Tears down the failed client. This also fails any purchase coroutine
                        // that is still waiting.
                        destroy()
                    }
                }
            })
        }
    }

    /**
     * Release active connections to the BillingClient, such as in-progress connections and connected services.
     *
     * Call this method once you are done with the BillingClient reference to ensure that no pending Intent or binding connection is left active.
     * After this method is called, you must wait until the [onBillingSetupFinished][BillingClientStateListener.onBillingSetupFinished] callback is
     * called before by running [startServiceConnection] before making any other API calls..
     */
    public fun destroy() {
        NUIStoreLog.dd("Destroying the Billing Client.")
        // Once the connection ends, a waiting purchase coroutine would get no further update. It
        // is therefore resumed here with a generic Failure.
        if (purchaseResponseContinuation != null) {
            // finished abnormally
            invokePurchaseUpdated(
                GoogleStorePurchaseResult.Failure(
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.Error,
                        "In destroy, finished abnormally."
                    )
                )
            )
        }
        // The guard is needed because destroy may run before startServiceConnection has ever
        // created the client.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
        billingConfig = null;
    }

    /**
     * Returns the current connection state of the BillingClient.
     *
     * Note that this method does not do any live queries (e.g., does not interact with the server or
     * the Google Play Store app) and only returns the cached response value.
     */
    public val connectionState: Int
        get() = if (::billingClient.isInitialized) billingClient.connectionState else BillingClient.ConnectionState.DISCONNECTED

    /**
     * Whether the client is ready to making purchases.
     */
    public fun isReady(): Boolean {
        // All three must hold: the client exists, the library reports it ready, and the cached
        // state is CONNECTED.
        return ::billingClient.isInitialized && billingClient.isReady() && connectionState == BillingClient.ConnectionState.CONNECTED;
    }

    /**
     * Query ProductDetails, which contains type, pricing, title, description, SKU, etc..
     *
     * @param productIds list of product identifier for query
     */
    public suspend fun queryProductDetails(productIds: List<String>): Result<List<ProductDetails>> {
        // A queue of INAPP, plus SUBS when the device supports subscriptions. The recursive
        // overload takes one type from it per call.
        val requestProductTypes = getSupportedProductType()
        val productDetails = mutableListOf<ProductDetails>()
        // Details from each type are appended to one list. For example, ids [A, B] with both types
        // supported run two queries, INAPP then SUBS, each asking for both ids.
        return queryProductDetails(requestProductTypes, productIds, productDetails)
    }

    /**
     * Query purchases, which the Google Play considers *active*.
     */
    public suspend fun queryPurchases(): Result<List<Purchase>> {
        val purchases = mutableListOf<Purchase>()
        val requestProductTypes = getSupportedProductType()
        // The inner overload calls the public query with filterGranted set to true, so only
        // PURCHASED entries from every supported type are returned.
        return queryPurchases(requestProductTypes, purchases)
    }

    /**
     * Query purchases for product type, which the Google Play considers *active*.
     *
     * @param productType BillingClient.ProductType
     * @param filterGranted Filter granted purchases
     */
    public suspend fun queryPurchases(
        productType: String,
        filterGranted: Boolean
    ): Result<List<Purchase>> {
        if (!isReady()) return Result.failure(notInitializedError)

        // Refreshed before each query so countryCode follows the current account. A failed refresh
        // is ignored and keeps the old value.
        updateBillingConfig()

        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(productType).build()

        // Runs the library's suspend extension on the IO dispatcher.
        val result = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(queryPurchasesParams)
        }

        NUIStoreLog.dd("Response from Query Purchases form ProductType($productType)")

        val billingResult = result.billingResult
        val purchases = result.purchasesList
        // Any non-OK code discards the list and returns the converted error.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.e(
                Store.VENDOR,
                "Querying purchases(${productType}) got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            return Result.failure(
                GoogleStoreErrorConverter.convertCode(
                    billingResult
                )
            )
        }
        NUIStoreLog.dd("Querying purchases successful.")
        // With filterGranted, PENDING and other states are dropped, leaving only PURCHASED
        // entries.
        return if (filterGranted)
            Result.success(filterGrantEntitlementOnPurchases(purchases))
        else
            Result.success(purchases)
    }

    /**
     * Launches the billing flow for a purchase.
     *
     * To perform this full flow, you must declare the `com.android.vending.BILLING` permission
     * in you app's AndroidManifest.
     *
     * @param activity the activity to receive [androidx.activity.result.ActivityResultLauncher]
     * @param productDetails the productDetails queried through the [queryProductDetails] function
     * @param obfuscatedAccountId obfuscated account display identifier
     * @param obfuscatedProfileId obfuscated platform profile identifier
     * @return the result of the purchase, returns [GoogleStorePurchaseResult.Success] if successful, anything else is failure or pending or unhandled
     */
    public suspend fun initiatePurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        obfuscatedAccountId: String?,
        obfuscatedProfileId: String?
    ): GoogleStorePurchaseResult {
        if (!isReady())
            return GoogleStorePurchaseResult.Failure(
                notInitializedError
            )

        updateBillingConfig()

        NUIStoreLog.dd("Launching in-app purchase flow.")
        val productDetailsParamsList: BillingFlowParams.ProductDetailsParams
        // Remembered so that an error arriving later in onPurchasesUpdated knows whether to run
        // the INAPP already-owned check.
        isSubscriptionPurchases = ProductType.SUBS == productDetails.productType
        productDetailsParamsList = if (isSubscriptionPurchases) {
            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
            // A subscription needs an offer token, so without offers no flow is launched and
            // NotAvailableSubscriptionOffer is returned.
            if (subscriptionOfferDetails.isNullOrEmpty()) {
                NUIStoreLog.e(
                    Store.VENDOR,
                    "unknown problem. can't request purchase flow."
                )
                return GoogleStorePurchaseResult.NotAvailableSubscriptionOffer
            }
            // The first offer listed by the library is always used. Other offers are never chosen
            // here.
            val offerToken = subscriptionOfferDetails[0].offerToken

            ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                // For One-time products, setOfferToken method shouldn't be called.
                // For subs products, setOfferToken method must be called.
                .setOfferToken(offerToken)
                .build()
        } else {
            ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        }

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        billingFlowParamsBuilder.setProductDetailsParamsList(listOf(productDetailsParamsList))
        // Asks the Play purchase screen to show its personalized-price disclosure.
        billingFlowParamsBuilder.setIsOfferPersonalized(true)

        // Null or empty ids are left off the flow parameters.
        if (obfuscatedAccountId != null && obfuscatedAccountId.isNotEmpty()) {
            billingFlowParamsBuilder.setObfuscatedAccountId(obfuscatedAccountId)
        }
        if (obfuscatedProfileId != null && obfuscatedProfileId.isNotEmpty()) {
            billingFlowParamsBuilder.setObfuscatedProfileId(obfuscatedProfileId)
            // Stored only when non-empty. Otherwise the field keeps the null that
            // invokePurchaseUpdated left after the last resolved purchase.
            requestStampId = obfuscatedProfileId
        }
        requestProductId = productDetails.productId

        // The continuation is stored before the flow launches so onPurchasesUpdated can find it.
        // It is resumed only through invokePurchaseUpdated, from updatePurchases,
        // handlePurchasesError or destroy.
        return suspendCancellableCoroutine { continuation ->
            purchaseResponseContinuation = continuation
            billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build())
        }
    }

    /**
     * Acknowledge Non-Consumable purchase.
     *
     * @param purchaseToken token representing the purchase
     */
    public suspend fun acknowledgePurchase(purchaseToken: String): Result<Unit> {
        if (!isReady()) return Result.failure(notInitializedError)

        updateBillingConfig()

        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()

        val result = withContext(Dispatchers.IO) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        }

        // OK gives Unit. Any other code is logged and converted into the failure.
        return if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.dd("Acknowledge async successful.")
            Result.success(Unit)
        } else {
            NUIStoreLog.e(
                Store.VENDOR,
                "Acknowledge async got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to result.toString())
            )
            Result.failure(GoogleStoreErrorConverter.convertCode(result))
        }
    }

    /**
     * Consume Consumable purchase.
     *
     * @param purchaseToken token representing the purchase
     */
    public suspend fun consume(purchaseToken: String): Result<String> {
        if (!isReady()) return Result.failure(notInitializedError)

        updateBillingConfig()

        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

        val result = withContext(Dispatchers.IO) {
            billingClient.consumePurchase(consumeParams)
        }

        val billingResult = result.billingResult
        val purchaseTokenResult = result.purchaseToken
        // The token echoed by the library is preferred. When it is null, the caller's token is
        // returned, so a success always carries a token.
        val returnToken = purchaseTokenResult ?: purchaseToken
        return if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.dd("Consume async successful.")
            Result.success(returnToken)
        } else {
            NUIStoreLog.e(
                Store.VENDOR,
                "Consume async got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            Result.failure(GoogleStoreErrorConverter.convertCode(billingResult))
        }
    }


    /**
     * Queries the billing config and caches it when the query succeeds.
     */
    public suspend fun updateBillingConfig() {
        // Requires billingClient to have been created by startServiceConnection. Suspends until
        // the config callback fires; error codes and null configs keep the cached value and still
        // resume, so callers never fail at this step.
        val params = GetBillingConfigParams.newBuilder().build()
        suspendCancellableCoroutine<Unit> { continuation ->
            billingClient.getBillingConfigAsync(params) { billingResult, billingConfig ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (billingConfig != null) {
                        this.billingConfig = billingConfig
                    }
                }
                continuation.resume(Unit)
            }
        }
    }

    // ========================================================
    // Private / Billing Client (Native Interaction)
    // ========================================================
    private lateinit var billingClient: BillingClient

    /**
     * Library listener for every purchase update, whether it comes from this helper's flow or from
     * outside it. The config refresh runs detached on Default while the result is dispatched
     * straight away.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            updateBillingConfig()
        }
        updatePurchases(billingResult, purchases)
    }

    private fun updatePurchases(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // OK results go either to the out-of-app callback or to the pending continuation.
        // USER_CANCELED and all other codes are resolved through handlePurchasesError.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (isOutOfAppPurchases(purchases, purchaseResponseContinuation)) {
                    NUIStoreLog.d(
                        Store.VENDOR,
                        "onPurchasesUpdated() - Out Of App Purchases."
                    )
                    // Only PURCHASED entries reach the callback, and the update is dropped if no
                    // callback was set.
                    outOfAppPurchasesCallback?.onPurchaseUpdated(
                        filterGrantEntitlementOnPurchases(purchases)
                    )
                } else if (!purchases.isNullOrEmpty()) {
                    NUIStoreLog.dd("purchases item size:${purchases.size}")
                    // Only the first purchase decides the result, matching the single product that
                    // initiatePurchaseFlow puts in the flow.
                    val purchase = purchases[0]

                    val pendingState = purchase.purchaseState
                    when (pendingState) {
                        Purchase.PurchaseState.PURCHASED -> {
                            NUIStoreLog.v("onPurchasesUpdated() - Successful purchase.")
                            // Resolves the waiting initiatePurchaseFlow call with the purchase,
                            // which is still unacknowledged at this point.
                            invokePurchaseUpdated(GoogleStorePurchaseResult.Success(purchase))
                        }

                        Purchase.PurchaseState.PENDING -> {
                            NUIStoreLog.v("onPurchasesUpdated() - the purchase is in a PENDING state.")
                            // A pending payment resolves the flow now. Its later completion
                            // arrives as a new update with no waiting continuation, so it is
                            // treated as out-of-app.
                            invokePurchaseUpdated(GoogleStorePurchaseResult.Pending(purchase))
                        }

                        else -> {
                            NUIStoreLog.i(
                                Store.VENDOR,
                                "onPurchasesUpdated() - the purchase is in a unhandled state. state:${pendingState}"
                            )
                            // Any state other than PURCHASED or PENDING is handed back as
                            // Unhandled rather than treated as a failure.
                            invokePurchaseUpdated(GoogleStorePurchaseResult.Unhandled(purchase))
                        }
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                NUIStoreLog.v("onPurchasesUpdated() - User canceled the purchase.")
                // Cancellation skips the already-owned re-query in handlePurchasesError and
                // resolves as Failure at once.
                handlePurchasesError(billingResult)
            }

            else -> {
                NUIStoreLog.e(
                    Store.VENDOR,
                    "onPurchasesUpdated() - Got an error.",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
                )
                handlePurchasesError(billingResult)
            }
        }
    }

    /**
     * Recursive step: each call takes one product type, queries every id under it, appends what is
     * found and recurses until the queue is empty. The first non-OK response fails the whole query
     * and drops whatever was gathered.
     */
    private suspend fun queryProductDetails(
        requestProductTypes: Queue<String>,
        productIds: List<String>,
        productDetails: MutableList<ProductDetails>
    ): Result<List<ProductDetails>> {
        if (!isReady()) return Result.failure(notInitializedError)

        // Runs once per call, including the final empty-queue call. With [INAPP, SUBS] that means
        // three calls, three isReady checks and three refreshes.
        updateBillingConfig()

        if (requestProductTypes.isEmpty()) return Result.success(productDetails)
        // poll yields null only on an empty queue. Either way the accumulated list is returned.
        val productType = requestProductTypes.poll() ?: return Result.success(productDetails)

        // Create a QueryProductDetailsParams instance.
        // Set the list of products that you want to query.
        val productList = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                .setProductType(productType)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        val result = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(params)
        }

        val billingResult = result.billingResult
        val productDetailsList = result.productDetailsList
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.e(
                Store.VENDOR,
                "ProductDetailsResponse(${productType}) - Got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            return Result.failure(
                GoogleStoreErrorConverter.convertCode(
                    billingResult
                )
            )
        } else {
            NUIStoreLog.dd("Response from Query ProductDetails($productType). productDetailsList: $productDetailsList")
            // A null list counts as no matches for this type.
            if (productDetailsList != null) {
                productDetails.addAll(productDetailsList)
            }
        }
        return queryProductDetails(requestProductTypes, productIds, productDetails)
    }

    /**
     * The same queue recursion as for product details, passing each type to the public
     * queryPurchases with filtering on. The first failure stops the walk and returns its
     * throwable.
     */
    private suspend fun queryPurchases(
        requestProductTypes: Queue<String>,
        purchaseList: MutableList<Purchase>
    ): Result<List<Purchase>> {
        if (requestProductTypes.isEmpty()) return Result.success(purchaseList)
        val productType = requestProductTypes.poll() ?: return Result.success(purchaseList)

        val requestPurchases = queryPurchases(productType, true);
        val throwable = requestPurchases.exceptionOrNull()
        if (throwable != null) {
            NUIStoreLog.dd("Failed response from Query Purchases($productType)")
            return Result.failure(throwable)
        } else {
            val purchases = requestPurchases.getOrThrow()
            NUIStoreLog.dd("Success response from Query Purchases($productType). purchases: $purchases")

            purchaseList.addAll(purchases)
        }
        return queryPurchases(requestProductTypes, purchaseList)
    }

    /**
     * An update counts as out-of-app in four cases: no purchase is waiting, the list is empty, the
     * first product of the first purchase differs from requestProductId, or the purchase carries a
     * non-empty profile id that differs from requestStampId. For example, after requesting A with
     * stamp p1, an update for A without a profile id is in-app, while one with p2 is out-of-app.
     */
    private fun isOutOfAppPurchases(
        purchases: List<Purchase>?,
        continuation: CancellableContinuation<in GoogleStorePurchaseResult>?
    ): Boolean {
        // Out-of-app purchases. google store buy list, promotion coupon, on-boarding, family pay, etc...
        if (continuation == null) {
            NUIStoreLog.i(
                Store.VENDOR,
                "isOutOfAppPurchases:true, continuation:null, purchases:${
                    purchases ?: emptyList<Purchase>().toString()
                }"
            )
            return true
        }

        return if (!purchases.isNullOrEmpty()) {
            val purchase = purchases[0]
            val productId = purchase.products[0]
            // A missing or empty profile id on the purchase is not counted as a mismatch.
            val stampId = purchase.accountIdentifiers?.obfuscatedProfileId

            if (productId != requestProductId) {
                NUIStoreLog.i(
                    Store.VENDOR,
                    "isOutOfAppPurchases:true, pid not equals. requestProductId:${requestProductId}, productId:${productId}"
                )
                true
            } else if (!stampId.isNullOrEmpty() && stampId != requestStampId) {
                NUIStoreLog.i(
                    Store.VENDOR,
                    "isOutOfAppPurchases:true, stampId not equals. requestStampId:${requestStampId}, profileId:${stampId}"
                )
                true
            } else {
                false
            }
        } else {
            NUIStoreLog.i(Store.VENDOR, "isOutOfAppPurchases:true, purchases:null or empty")
            true
        }
    }

    /**
     * For non-subscription errors other than cancellation, owned INAPP purchases are re-queried to
     * see whether the requested product is already owned or pending. Any other case, or a failed
     * query, resolves with the converted original error.
     */
    private fun handlePurchasesError(originalBillingResult: BillingResult) {
        val responseCode = originalBillingResult.responseCode
        if (!isSubscriptionPurchases && responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            // ITEM-ALREADY-Owned functions.
            CoroutineScope(Dispatchers.IO).launch {
                val inAppQueryResult = queryPurchases(ProductType.INAPP, false)
                if (inAppQueryResult.isSuccess) {
                    val purchases = inAppQueryResult.getOrThrow()
                    // Matching uses only the first product id of each purchase.
                    val purchase = purchases.firstOrNull { it.products[0] == requestProductId }
                    if (purchase == null) {
                        invokePurchaseUpdated(
                            GoogleStorePurchaseResult.Failure(
                                GoogleStoreErrorConverter.convertCode(originalBillingResult)
                            )
                        )
                    } else {
                        // A PENDING match resolves as Pending. A match in any other state resolves
                        // as AlreadyOwned.
                        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            invokePurchaseUpdated(GoogleStorePurchaseResult.Pending(purchase))
                        } else {
                            invokePurchaseUpdated(GoogleStorePurchaseResult.AlreadyOwned(purchase))
                        }
                    }
                }
                // When the query fails, the original billing error is returned rather than the
                // query's own error, which is only logged.
                inAppQueryResult.exceptionOrNull()?.let {
                    val error = it as NUIStoreError
                    NUIStoreLog.e(
                        Store.VENDOR,
                        "Failed dispatchPendingStateItemAlreadyOwned(queryPurchases()).",
                        mapOf(
                            NUIStoreLog.StoreFeatureKey.StoreError to error.toString()
                        )
                    )
                    invokePurchaseUpdated(
                        GoogleStorePurchaseResult.Failure(
                            GoogleStoreErrorConverter.convertCode(originalBillingResult)
                        )
                    )
                }
            }
        } else {
            invokePurchaseUpdated(
                GoogleStorePurchaseResult.Failure(
                    GoogleStoreErrorConverter.convertCode(originalBillingResult)
                )
            )
        }
    }

    /**
     * A fresh LinkedList is built on each call because the recursive queries empty it with poll.
     */
    private fun getSupportedProductType(): Queue<String> {
        return if (areSubscriptionsSupported()) {
            LinkedList(listOf(ProductType.INAPP, ProductType.SUBS))
        } else {
            LinkedList(Collections.singleton(ProductType.INAPP))
        }
    }

    /**
     * Returns false without asking the library when the client isn't ready. A non-OK feature check
     * is logged and treated as unsupported.
     */
    private fun areSubscriptionsSupported(): Boolean {
        if (isReady()) {
            val billingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            val responseCode = billingResult.responseCode
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                NUIStoreLog.e(
                    Store.VENDOR,
                    "areSubscriptionsSupported() got an error.",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
                )
            }
            return responseCode == BillingClient.BillingResponseCode.OK
        }
        return false
    }

    /**
     * Null or empty input gives an empty list. Otherwise only PURCHASED entries are kept, so
     * pending purchases are never reported as granted.
     */
    private fun filterGrantEntitlementOnPurchases(purchases: List<Purchase>?): List<Purchase> {
        if (purchases.isNullOrEmpty()) return emptyList()

        return purchases.filter { handlePurchase(it) != null }
    }

    /**
     * Logs each purchase and returns it only when it is PURCHASED. Null tells
     * filterGrantEntitlementOnPurchases to drop it.
     */
    private fun handlePurchase(purchase: Purchase): Purchase? {
        NUIStoreLog.d(
            Store.VENDOR,
            "Got a verified.",
            mapOf(NUIStoreLog.StoreFeatureKey.StoreVendorTransaction to purchase.toString())
        )

        return when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                purchase
            }

            else -> {
                null
            }
        }
    }

    // This function immediately resumes the continuation and should only be called at points where the coroutine needs to finish.
    private fun invokePurchaseUpdated(result: GoogleStorePurchaseResult) {
        // The fields are cleared before resuming. A second call, such as destroy after a result,
        // then finds no continuation and does nothing, so each flow resolves at most once.
        purchaseResponseContinuation?.let {
            purchaseResponseContinuation = null
            requestProductId = null
            requestStampId = null
            it.safeResume(result)
        }
    }

    /**
     * Callback interface that's invoked with purchases that arrive outside of the app's own purchase flow.
     */
    public interface OutOfAppPurchasesCallback {
        /**
         * Called from onPurchasesUpdated with only PURCHASED purchases, already filtered.
         */
        public fun onPurchaseUpdated(purchases: List<Purchase>)
    }

    /**
     * Null until setOutOfAppPurchasesCallback is called. Out-of-app updates are dropped while it
     * is null.
     */
    private var outOfAppPurchasesCallback: OutOfAppPurchasesCallback? = null

    init {
        NUIStoreLog.dd("Create Google Billing Helper.")
    }
}

/*
 * Connects the Play Billing Library to the SDK's vendor interfaces. Each store call first checks
 * that the GoogleStoreBillingClientHelper exists and is ready. It then turns the helper's results
 * into NUIVendorProduct or NUIVendorPurchase objects, or into NUIStoreErrors failures.
 * initialize() must succeed before any other store call; until then calls fail with the
 * not-initialized error, and dispose() puts the manager back in that state. Purchase and
 * purchasability checks share one single-product lookup, while subscription and payment-method
 * management open Play store pages through a view intent.
 */
package com.callalin.platform.ui.store.vendor.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIGoogleStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreOutOfAppPurchasesProcessor
import com.callalin.platform.ui.store.model.NUIMarketType
import com.callalin.platform.ui.store.vendor.common.NUIPromotionVendor
import com.callalin.platform.ui.store.vendor.common.NUIReviewVendor
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorInvalidProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.common.PromotionType
import com.callalin.platform.ui.store.vendor.google.client.GoogleStoreBillingClientHelper
import com.callalin.platform.ui.store.vendor.google.review.GoogleStoreReviewManager

/**
 * Play store vendor on the Billing Library, through GoogleStoreBillingClientHelper. The stamp id
 * goes to the store as the obfuscated profile id and the encrypted user id as the account id, so
 * a purchase made outside the app carries neither (a promotion).
 */
internal class NUIGoogleStoreVendorManager : NUIVendor, NUISubscriptionVendor, NUIReviewVendor, NUIPromotionVendor {

    override val marketType: String = NUIMarketType.Google.rawValue
    override val name: String = "GooglePlayStore"
    override val internalInfo: String = ""
    /**
     * Comes from the helper, so it is empty before initialize(), after dispose(), or when the
     * helper has no country.
     */
    override val countryCode: String
        get() = iapClientHelper?.countryCode ?: ""

    private var iapClientHelper: GoogleStoreBillingClientHelper? = null
    /**
     * Built once per manager and returned by every call made while the helper is missing or not
     * ready.
     */
    private val notInitializedError = NUIStoreErrors.vendorNotInitializedError("GoogleStoreBillingClientHelper is not ready. Try initialize().")

    override val isReadyVendor: Boolean
        get() = iapClientHelper?.isReady() == true

    override suspend fun initialize(context: Context): Result<Unit> {
        // A ready helper makes initialize() succeed at once and keeps its connection. Otherwise a
        // new helper is built and stored before it connects, so isReadyVendor follows that helper
        // from then on.
        if (isReadyVendor) return Result.success(Unit)
        NUIStoreLog.dd("[initialize] Process initialize, context:$context")
        val helper = GoogleStoreBillingClientHelper()
        iapClientHelper = helper
        // Purchases made outside the app are handed to the store's out-of-app processor.
        helper.setOutOfAppPurchasesCallback(object : GoogleStoreBillingClientHelper.OutOfAppPurchasesCallback {
            override fun onPurchaseUpdated(purchases: List<com.android.billingclient.api.Purchase>) {
                // The purchase list is not passed on; the processor is only told that an update
                // happened.
                NUIStoreOutOfAppPurchasesProcessor.onUpdated()
            }
        })
        // The outcome of the connection attempt is the outcome of initialize().
        return helper.startServiceConnection(context)
    }

    override fun dispose() {
        NUIStoreLog.dd("[dispose] NUIGoogleStoreVendorManager")
        iapClientHelper?.destroy()
        // With the helper gone, every later call fails with the not-initialized error until
        // initialize() runs again.
        iapClientHelper = null
    }

    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> {
        NUIStoreLog.dd("[requestProducts] productIds:$productIds")
        // Readiness is checked before the empty-list check, so an uninitialized manager reports
        // not-initialized even for an empty list.
        val helper = iapClientHelper?.takeIf { it.isReady() } ?: return Result.failure(notInitializedError)
        if (productIds.isEmpty()) return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productIds is empty."))
        val details = helper.queryProductDetails(productIds).getOrElse { return Result.failure(it) }
        // Fetched products in the store's order, then the ids the store did not return.
        val fetched = details.map { toVendorProduct(it) }
        // For ids [a, b, c], where the store returns details for c and a, the result is product c,
        // product a, then an invalid product for b. An id listed twice and not found gives two
        // invalid entries.
        val missing = productIds.filter { id -> details.none { it.productId == id } }.map { NUIVendorInvalidProduct(it) }
        return Result.success(fetched + missing)
    }

    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> {
        NUIStoreLog.dd("[checkPurchasableProduct] productId:$productId")
        // Uses the same lookup as a purchase, so readiness, blank-id and unregistered-product
        // failures match what purchaseProduct would report.
        val details = queryProductDetail(productId).getOrElse { return Result.failure(it) }
        return Result.success(toVendorProduct(details))
    }

    override suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String?,
        encryptedUserId: String?
    ): Result<NUIVendorPurchase> {
        NUIStoreLog.dd("[purchaseProduct] productId:$productId quantity:$quantity payload:$payload activity:$activity")
        // Details are fetched again before every purchase, so a product unknown to the store fails
        // here before the purchase flow opens.
        val details = queryProductDetail(productId).getOrElse { return Result.failure(it) }
        val helper = iapClientHelper ?: return Result.failure(notInitializedError)
        // Each flow outcome maps to one result, and only success yields a purchase, typed with the
        // product's type. A pending purchase becomes the Play PurchasePendingTransaction error,
        // and an already owned item becomes the not-consumed error. An unexpected purchase state
        // becomes the unhandled error, with the state in its text, and an unavailable subscription
        // offer becomes the not-available error.
        return helper.initiatePurchaseFlow(activity, details, encryptedUserId, payload).fold(
            onSuccess = { Result.success(NUIGoogleStorePurchase(details.productType, it)) },
            onPending = { Result.failure(NUIStoreErrors.googleStoreError(NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction, error = it)) },
            onAlreadyOwned = { Result.failure(NUIStoreErrors.vendorItemNotConsumedError(it)) },
            onUnhandled = { Result.failure(NUIStoreErrors.vendorUnhandledError("the purchase is in a unhandled state(${it.purchaseState}).", it)) },
            onNotAvailableSubscriptionOffer = { Result.failure(NUIStoreErrors.vendorNotAvailableToPurchaseError()) },
            onFailure = { Result.failure(it) }
        )
    }

    override suspend fun consumePurchase(consumeToken: String): Result<Unit> {
        NUIStoreLog.dd("[consumePurchase] consumeToken:$consumeToken")
        val helper = iapClientHelper?.takeIf { it.isReady() } ?: return Result.failure(notInitializedError)
        // Readiness is checked first, then the token; an empty token fails without reaching the
        // store.
        if (consumeToken.isEmpty()) {
            return Result.failure(NUIStoreErrors.vendorParameterInvalidError("In consumePurchase, consumeToken parameter is invalid."))
        }
        // map { } drops the helper's success value and keeps only success or the failure.
        return helper.consume(consumeToken).map { }
    }

    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[queryPurchases]")
        val helper = iapClientHelper?.takeIf { it.isReady() } ?: return Result.failure(notInitializedError)
        // Each returned purchase is wrapped with INAPP as its type; querySubscriptions does the
        // same with SUBS.
        return helper.queryPurchases(ProductType.INAPP, true).map { list -> list.map { NUIGoogleStorePurchase(ProductType.INAPP, it) } }
    }

    override suspend fun querySubscriptions(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[querySubscriptions]")
        val helper = iapClientHelper?.takeIf { it.isReady() } ?: return Result.failure(notInitializedError)
        return helper.queryPurchases(ProductType.SUBS, true).map { list -> list.map { NUIGoogleStorePurchase(ProductType.SUBS, it) } }
    }

    override suspend fun acknowledgePurchase(acknowledgeToken: String): Result<Unit> {
        val helper = iapClientHelper?.takeIf { it.isReady() } ?: return Result.failure(notInitializedError)
        // The helper's acknowledge result, failure included, is returned as it is.
        return helper.acknowledgePurchase(acknowledgeToken)
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        // Without a product id, the general subscriptions page opens. With one, sku is set to that
        // id and package to the activity's package name, so the page points at that product.
        val uri = if (productId.isNullOrEmpty()) {
            Uri.parse(SUBSCRIPTION_URL)
        } else {
            Uri.parse(SUBSCRIPTION_URL).buildUpon()
                .appendQueryParameter("sku", productId)
                .appendQueryParameter("package", activity.packageName)
                .build()
        }
        openUri(activity, uri)
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        openUri(activity, Uri.parse(PAYMENT_METHODS_URL))
    }

    override fun requestStoreReview(activity: Activity) {
        GoogleStoreReviewManager.requestStoreReview(activity)
    }

    /**
     * A purchase that carries no stamp id was not started by the app: a promotion.
     */
    override fun getPromotionType(purchase: NUIVendorPurchase): PromotionType? =
        (purchase as? NUIGoogleStorePurchase)?.takeIf { it.restoreToken.isEmpty() }?.let { PromotionType.Promo }

    private suspend fun queryProductDetail(productId: String): Result<ProductDetails> {
        val helper = iapClientHelper?.takeIf { it.isReady() } ?: return Result.failure(notInitializedError)
        // An id made only of spaces counts as blank and fails before any store query.
        if (productId.trim().isEmpty()) {
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productId parameter is invalid. productId:$productId"))
        }
        val details = helper.queryProductDetails(listOf(productId)).getOrElse { return Result.failure(it) }
        // Only an exact productId match counts, whatever else the store returns; no match is the
        // unregistered-product error.
        return details.find { it.productId == productId }?.let { Result.success(it) }
            ?: Result.failure(NUIStoreErrors.vendorUnregisteredProductError())
    }

    /**
     * SUBS details become a subscription product; every other type, INAPP included, becomes a
     * plain product.
     */
    private fun toVendorProduct(details: ProductDetails): NUIVendorProduct =
        if (details.productType == ProductType.SUBS) NUIGoogleStoreSubscriptionProduct(details) else NUIGoogleStoreProduct(details)

    private fun openUri(activity: Activity, uri: Uri) {
        // When no activity can handle the intent, or the launch throws, the error is logged
        // instead of raised, and the call shows nothing.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            NUIStoreLog.e(Store.VENDOR, "Can't open $uri, exception:$e")
        }
    }

    companion object {
        private const val SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"
        private const val PAYMENT_METHODS_URL = "https://play.google.com/store/paymentmethods"
    }
}

/*
 * Implements the store client on top of a two-step initialization: a stamp server "enter" call,
 * then the current vendor's own initialize. Payment, products, restore, observer and test-support
 * work is submitted to one shared serial job manager, and each job calls initialize() first, which
 * returns at once when both steps are already done. The deliveryVersion learned from "enter"
 * decides the result shape for payment and restore: 1 returns the raw result with a null error,
 * and any other value maps it to a localized error and logs it. An out-of-app purchase callback
 * sets needRestore, a completed restore clears it, and registering an observer replays a pending
 * event.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.concurrent.NXPSerialJobManager
import com.callalin.core_ktx.store.NXPStoreErrorCodeConstants
import com.callalin.core_ktx.store.NXPStorePreference
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.store.billing.NUIBillingHandler
import com.callalin.platform.ui.store.billing.NUIBillingServerlessHandler
import com.callalin.platform.ui.store.model.NUIBillingPlan
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.ui.NUILoadingProgressBar
import com.callalin.platform.ui.store.ui.NUIStoreMultiQuantityPaymentCautionDialog
import com.callalin.platform.ui.store.ui.NUIStoreMultiQuantitySelectionDialog
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUIReviewVendor
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor
import com.callalin.platform.ui.store.vendor.common.NUITestSupportVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NUIStoreClientImpl :
    NUIStoreClientInterface,
    NUIStoreServerlessInterface,
    NUIStoreTestSupportClientInterface,
    NUIStoreViewDelegate,
    Disposable {
    /**
     * Set to true only after a successful stamp enter, and reset by dispose, so the next
     * initialize() repeats the enter call.
     */
    override var storeInitialized: Boolean = false
    /**
     * Stays 0 until enter succeeds, then becomes 1 or 2; a 0 left by a failed first initialize
     * takes the mapping path in requestPayment and restore, not the version 1 shortcut.
     */
    override var deliveryVersion = 0
    /**
     * These vendor properties read NUIVendorHolder.get on every access, so they follow whatever
     * vendor the holder currently holds.
     */
    override val vendorType: NUIVendorType
        get() = NUIVendorHolder.get.type

    override val marketType: String
        get() = NUIVendorHolder.get.vendor.marketType

    /**
     * Also serves as the short-circuit check in vendorInitialize.
     */
    override val vendorInitialized: Boolean
        get() = NUIVendorHolder.get.vendor.isReadyVendor

    /**
     * Shared by every suspend method that needs initialization; submit hands back the block's
     * value, which those methods return as their own result.
     */
    private val serialJobManager: NXPSerialJobManager =
        NXPSerialJobManager()

    /**
     * Set by the out-of-app callback and cleared only after the billing handler's restore runs;
     * the guard in init means several out-of-app events before a restore notify the observer just
     * once.
     */
    private var needRestore = false

    /**
     * Null until setOutOfAppPurchasesObserver runs, and cleared again by dispose.
     */
    private var outOfAppPurchasesObserver: (() -> Unit)? = null

    init {
        // An out-of-app purchase marks a pending restore and notifies the observer once
        NUIStoreOutOfAppPurchasesProcessor.setCallback {
            if (!needRestore) {
                needRestore = true
                dispatchOutOfAppPurchasesEvent()
            }
        }
    }

    /**
     * Checks needRestore again because setOutOfAppPurchasesObserver also calls this, and there may
     * be no pending event at that point.
     */
    private fun dispatchOutOfAppPurchasesEvent() {
        if (needRestore) {
            outOfAppPurchasesObserver?.invoke()
        }
    }

    /**
     * Vendor initialization runs only after the stamp step succeeds; a stamp failure is returned
     * unchanged and the vendor step is skipped.
     */
    private suspend fun initialize(): Result<Unit> {
        return stampInitialize()
            .fold(
                onSuccess = { vendorInitialize() },
                onFailure = { Result.failure(it) }
            )
    }

    /**
     * Null description and reason become empty strings, and the underlying error's text is sent
     * base64-encoded, or as an empty string when there is none, in one JSON payload under a fixed
     * event name.
     */
    private fun sendNXLogForResult(
        requestAPIType: String,
        error: NUIStoreError
    ) {
        val underlyingError = error.underlyingError?.toString()?.base64EncodeStr() ?: ""
        val map = mapOf(
            "request_sdk_api" to requestAPIType,
            "error_code" to error.code,
            "error_message" to (error.errorDescription ?: ""),
            "failure_reason" to (error.failureReason ?: ""),
            "underlying_error" to underlyingError
        )
        val payload = NXPJsonUtil.toJsonString(map)
        NXPNXLog.sendNXLog("TOY_Billing_Order", payload)
    }

    /**
     * Builds the Enter request from NUIStore's ticket, market type, client id and package name.
     */
    private suspend fun stampInitialize(): Result<Unit> {
        if (storeInitialized) {
            return Result.success(Unit)
        }

        val clientId = NUIStore.clientId

        NUIStoreLog.dd("nexon-store initialize. clientId:${clientId}, type:${NUIStore.marketType}")

        val service = NXPStampApiService()
        val sdk = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.Enter(
                ticket = NUIStore.ticket,
                marketType = NUIStore.marketType,
                clientId = clientId,
                packageName = NUIStore.packageName
            )
        )

        // storeInitialized changes only on success, so a failed enter is tried again on the next
        // initialize().
        return service.enter(sdk).fold(
            onSuccess = { data ->
                NUIStoreLog.dd("[enter - success] responseObject:${data}")

                data.publicKeyData?.let {
                    // The key is stored only when the response carries one; otherwise the stored
                    // preference is left as it was.
                    NXPStorePreference.setLicenseKeyForOneStore(it)
                }

                deliveryVersion = if (data.isDeliveryV2) {
                    2
                } else {
                    1
                }

                storeInitialized = true
                Result.success(Unit)
            },
            onFailure = { error ->
                val stampError = error as NXPError
                NUIStoreLog.e(
                    Store.STAMP,
                    "[enter - fail]",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to stampError.toJsonString().toString())
                )
                Result.failure(NUIStoreErrors.stampError(stampError))
            }
        )
    }

    /**
     * Fails with storeInitializeFailError when there is no application context; otherwise returns
     * the vendor's own Result unchanged and only logs a failure.
     */
    private suspend fun vendorInitialize(): Result<Unit> {
        if (vendorInitialized) {
            return Result.success(Unit)
        }

        NUIStoreLog.dd("nexon-store vendor initialize. type:${NUIVendorHolder.get.vendor.name}")

        val context = NXPApplicationManager.getInstance().applicationContext
        if (context == null) {
            return Result.failure(NUIStoreErrors.storeInitializeFailError("Context is null."))
        }

        return NUIVendorHolder.get.vendor.initialize(context).onFailure {
            NUIStoreLog.dd("onFailure : $it")
        }
    }

    /**
     * Runs outside the serial manager and without initialize(), and uses the caller's clientId
     * instead of NUIStore.clientId; on success it wraps itemCode with the server's isPurchasable
     * flag.
     */
    override suspend fun checkPurchasableItem(
        clientId: String,
        userId: String,
        itemCode: String
    ): Result<NUIStoreItem> {
        val service = NXPStampApiService()
        val sdk = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.CheckCountry(
                ticket = NUIStore.ticket,
                clientId = clientId,
                userId = userId,
                itemCode = itemCode
            )
        )

        return service.checkCountry(sdk).fold(
            onSuccess = { data ->
                NUIStoreLog.dd("[check/country - success] responseObject:${data}")

                Result.success(NUIStoreItem(itemCode, data.isPurchasable))
            },
            onFailure = { error ->
                val stampError = error as NXPError
                NUIStoreLog.e(
                    Store.STAMP,
                    "[check/country - fail]",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to stampError.toJsonString().toString())
                )
                Result.failure(NUIStoreErrors.stampError(stampError))
            }
        )
    }

    /**
     * Does nothing unless the vendor supports test operations; the vendor is read before the job
     * is queued, and an initialize failure ends the job silently.
     */
    override suspend fun clearTransactions() {
        val testSupportVendor = NUIVendorHolder.get.vendor as? NUITestSupportVendor ?: return
        serialJobManager.submit {
            initialize().onFailure {
                return@submit
            }

            testSupportVendor.clearTransactions()
        }
    }

    /**
     * Only stamp state is reset here. deliveryVersion, needRestore and the vendor's ready state
     * are kept, so the next initialize() repeats only the enter call.
     */
    override fun dispose() {
        NUIStoreOutOfAppPurchasesProcessor.removeCallback()
        storeInitialized = false
        outOfAppPurchasesObserver = null
    }

    /**
     * Delegates straight to the serverless handler, with no initialize() and no serial queue.
     */
    override suspend fun finish(stampToken: String): Result<Unit> {
        return NUIBillingServerlessHandler().finish(stampToken = stampToken)
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        // No-op when the current vendor has no subscription support.
        val subscriptionVendor = NUIVendorHolder.get.vendor as? NUISubscriptionVendor ?: return
        subscriptionVendor.openPaymentMethodsManagement(activity)
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        // Same no-op rule as openPaymentMethodsManagement.
        val subscriptionVendor = NUIVendorHolder.get.vendor as? NUISubscriptionVendor ?: return
        subscriptionVendor.openSubscriptionManagement(activity, productId)
    }

    /**
     * If initialize fails, a Failed transaction is built from params.products and the failure cast
     * to NUIStoreError. Otherwise the billing handler runs with this object as its view delegate,
     * which is how it reaches the quantity dialogs below.
     */
    override suspend fun requestPayment(
        activity: Activity,
        params: NUIPaymentParams
    ): Pair<NUIStoreError?, NUIStoreTransaction> {
        return serialJobManager.submit {
            val transaction = initialize()
                .exceptionOrNull()?.let { error ->
                    NUIStoreTransaction(
                        status = NUIStoreTransactionStatus.Failed,
                        products = params.products,
                        error = error as NUIStoreError
                    )
                }
                ?: NUIBillingHandler().requestPayment(
                    activity = activity,
                    params = params,
                    viewDelegate = this@NUIStoreClientImpl
                )

            // Delivery v1 reports no error to the caller
            if (deliveryVersion == 1) {
                return@submit Pair(null, transaction)
            }

            val localizedErrors = NUIStoreLocalizedErrors(activity.applicationContext)
            // For example, a PurchaseUserCancel code becomes a localized cancel error that keeps
            // the original failureReason. The three delivery codes collapse into one delivery
            // error, and unlisted codes pass through unchanged.
            val error = transaction.error?.let { error ->
                when (error.code) {
                    NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue -> {
                        localizedErrors.vendorPurchaseUserCancelError(error.failureReason, error)
                    }

                    NUIVendorErrorCodeConstants.ItemNotConsumed.rawValue -> {
                        localizedErrors.vendorItemNotConsumedError(error)
                    }

                    NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction.rawValue -> {
                        localizedErrors.googlePurchasePendingTransactionError(error)
                    }

                    NXPStoreErrorCodeConstants.ExceedRetry.rawValue,
                    NUIStoreInnerErrorCodeConstants.CheckDeliveryForceStop.rawValue,
                    NUIStoreInnerErrorCodeConstants.InvalidDeliveryStatus.rawValue -> {
                        localizedErrors.billingPaymentDeliveryError(error = error)
                    }

                    else -> {
                        error
                    }
                }
            } ?: run {
                // With no error, only a subscription that is PaymentCompleted or a purchase that
                // is Finished counts as success; any other pair becomes unknownError, so error is
                // never null on this path.
                when (transaction.type to transaction.status) {
                    NUIBillingPlan.Subscription to NUIStoreTransactionStatus.PaymentCompleted,
                    NUIBillingPlan.Purchase to NUIStoreTransactionStatus.Finished -> {
                        localizedErrors.billingDeliverySuccess()
                    }

                    else -> {
                        NUIStoreErrors.unknownError("Internal Logic Error. Error cannot be nil.")
                    }
                }
            }

            // Every non-v1 payment result is logged, successes included.
            sendNXLogForResult("purchase_result", error)

            return@submit Pair(error, transaction)
        }
    }

    override suspend fun requestProducts(params: NUIProductsParams): Result<List<NUIStoreProduct>> {
        return serialJobManager.submit {
            // A failure from initialize() is cast to NUIStoreError and returned without calling
            // the billing handler.
            initialize().onFailure { return@submit Result.failure(it as NUIStoreError) }

            NUIBillingHandler().requestProducts(params)
        }
    }

    override fun requestStoreReview(activity: Activity) {
        // No-op when the current vendor cannot request reviews.
        val reviewVendor = NUIVendorHolder.get.vendor as? NUIReviewVendor ?: return
        reviewVendor.requestStoreReview(activity)
    }

    /**
     * An initialize failure yields an empty list, which on the non-v1 path reports
     * billingRestoreEmptyTransactions; needRestore is cleared only when the handler's restore
     * actually ran.
     */
    override suspend fun restore(
        activity: Activity?,
        params: NUIRestoreParams
    ): Pair<NUIStoreError?, List<NUIStoreTransaction>> {
        return serialJobManager.submit {
            val transactions = initialize().exceptionOrNull()
                ?.let { emptyList<NUIStoreTransaction>() }
                ?: NUIBillingHandler().restore(activity, params).also {
                    needRestore = false
                }

            // Delivery v1 reports no error to the caller
            if (deliveryVersion == 1) {
                return@submit Pair(null, transactions)
            }

            // Uses the same success pairs as requestPayment; every other type and status
            // combination counts as failed.
            val failedTransactions = transactions.filter { transaction ->
                when (transaction.type to transaction.status) {
                    NUIBillingPlan.Subscription to NUIStoreTransactionStatus.PaymentCompleted,
                    NUIBillingPlan.Purchase to NUIStoreTransactionStatus.Finished -> {
                        false
                    }

                    else -> {
                        true
                    }
                }
            }.size
            val transactionCount = transactions.size
            val message = "total transaction count:${transactionCount}, failed count:${failedTransactions}"
            // activity may be null, so the application context is the fallback for building
            // localized errors.
            val context = activity?.applicationContext ?: NXPApplicationManager.getInstance().applicationContext
            val localizedErrors = NUIStoreLocalizedErrors(context)
            // Order matters: with no transactions, 0 == 0 would otherwise match the all-failed
            // branch. For example, 2 failed out of 5 gives the partial error, 3 out of 3 gives the
            // delivery error, and 0 out of 4 gives success.
            val error = when {
                transactions.isEmpty() -> {
                    localizedErrors.billingRestoreEmptyTransactions(message)
                }

                failedTransactions == transactionCount -> {
                    localizedErrors.billingRestoreDeliveryError(message)
                }

                failedTransactions != 0 -> {
                    localizedErrors.billingRestorePartialDeliveryError(message)
                }

                else -> {
                    localizedErrors.billingDeliverySuccess()
                }
            }

            // The restore summary is logged whatever the outcome.
            sendNXLogForResult("restore_result", error)

            return@submit Pair(error, transactions)
        }
    }

    /**
     * The observer is stored before initialize() so it stays registered even if initialization
     * fails; a pending event is replayed only after initialization succeeds.
     */
    override suspend fun setOutOfAppPurchasesObserver(observer: () -> Unit) {
        serialJobManager.submit {
            outOfAppPurchasesObserver = observer

            initialize().onFailure { return@submit }

            dispatchOutOfAppPurchasesEvent()
        }
    }

    /**
     * Suspends until the user taps a button on the caution dialog: purchase resumes with success,
     * cancel with a user-cancel failure.
     */
    override suspend fun showMultiQuantityPaymentCautionDialog(
        activity: Activity,
        maxQuantity: Int,
    ): Result<Unit> {
        return suspendCancellableCoroutine { continuation ->
            val dialog = NUIStoreMultiQuantityPaymentCautionDialog.newInstance(activity)
            dialog.setPurchaseButtonCallback {
                continuation.resume(Result.success(Unit))
            }

            dialog.setCancelButtonCallback {
                continuation.resume(Result.failure(NUIStoreErrors.vendorPurchaseUserCancelError("Did not agree to payment cancellation.")))
            }

            // The dialog is shown through the platform Activity's fragmentManager under a fixed
            // tag.
            dialog.show(activity.fragmentManager, "NXPStoreMultiQuantityPaymentCautionDialog")
        }
    }

    /**
     * Passes maxQuantity to the dialog and resumes with the quantity the user picked, or with a
     * user-cancel failure if they cancel.
     */
    override suspend fun showMultiQuantitySelectionDialog(
        activity: Activity,
        maxQuantity: Int,
    ): Result<Int> {
        return suspendCancellableCoroutine { continuation ->
            val dialog = NUIStoreMultiQuantitySelectionDialog.newInstance(activity, maxQuantity)
            dialog.setPurchaseButtonCallback { quantity ->
                continuation.resume(Result.success(quantity))
            }

            dialog.setCancelButtonCallback {
                continuation.resume(Result.failure(NUIStoreErrors.vendorPurchaseUserCancelError("Did not select quantity.")))
            }

            dialog.show(activity.fragmentManager, "NXPStoreMultiQuantitySelectionDialog")
        }
    }

    /**
     * Returns false without queuing when the vendor has no test support, and returns false from
     * the job when initialize fails.
     */
    override suspend fun simulateOutOfAppPayment(
        activity: Activity,
        productId: String,
        isPromotion: Boolean
    ): Boolean {
        val testSupportVendor = NUIVendorHolder.get.vendor as? NUITestSupportVendor ?: return false
        return serialJobManager.submit {
            initialize().onFailure {
                return@submit false
            }

            // The progress bar is shown only for the duration of the vendor's simulated payment
            // call.
            val progressBar = NUILoadingProgressBar()
            progressBar.show(activity)

            val result = testSupportVendor.simulateOutOfAppPayment(
                activity = activity,
                productId = productId,
                isPromotion = isPromotion
            )

            progressBar.hide()

            return@submit result
        }
    }
}

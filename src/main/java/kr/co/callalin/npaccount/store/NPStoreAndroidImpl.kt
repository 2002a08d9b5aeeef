/*
 * Bridges the store layer behind NUIStore to the NXToy billing callbacks: each entry point checks
 * the session where needed, runs the store's suspend call in a coroutine on Dispatchers.Main, and
 * turns store products, items, transactions and errors into NXToy result objects before invoking
 * the callback. Payment and restore each have two overloads: the info-based ones read the session
 * userId and system type to build NUIPaymentParams or NUIRestoreParams, then pass them to the
 * params-based ones, which call the store. All model conversion goes through the private createBy
 * overloads, and NUIStore.deliveryVersion decides whether payment and restore results keep their
 * transactions.
 */
package kr.co.callalin.npaccount.store

import android.app.Activity
import android.content.Context


import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreServerlessInterface
import com.callalin.platform.ui.store.model.NUIBillingPlan
import com.callalin.platform.ui.store.model.NUIPaymentMode
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreSystemType
import com.callalin.platform.ui.store.model.NUIStoreTransaction

import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingDiscount
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingPeriod
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingPrice
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingStoreItem
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingSubscriptionIntroductory
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver
import kr.co.callalin.npaccount.billing.NXPPaymentInfo
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2
import kr.co.callalin.npaccount.billing.NXPPaymentProduct
import kr.co.callalin.npaccount.billing.NXPRestoreInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Singleton with no fields of its own, so all state lives in NUIStore and the session manager and
 * is shared by every caller.
 */
internal object NPStoreAndroidImpl : NPStoreForAndroid, NPStoreForTestSupport {

    // Login type of the current session
    private fun getLoginType(): Int = NXToySessionManager.getInstance().session.type

    /**
     * Exactly one authentication environment gets its own store system type; every other value
     * falls to Universal. The result feeds every params builder below.
     */
    internal fun getSystemType(): NUIStoreSystemType = when (NXPService.getAuthenticationEnvironment()) {
        NXPAuthenticationEnvironment.GAMANIA -> NUIStoreSystemType.Gamania
        else -> NUIStoreSystemType.Universal
    }

    /**
     * Each transaction is converted through createBy in list order, so a restore returning three
     * transactions yields three billingTransactions in the same order, tagged with the request's
     * value.
     */
    internal fun makeBillingResult(tran: List<NUIStoreTransaction>, tag: NXToyRequestTag): NXToyBillingResult =
        NXToyBillingResult().apply {
            requestTag = tag.value
            result.billingTransactions = tran.map { createBy(it) }
        }

    override fun checkPurchasableItem(
        itemCode: String,
        callback: (NXToyBillingCheckPurchasableItemResult) -> Unit
    ) {
        // Rejected before any coroutine starts, so this callback runs synchronously on the
        // caller's thread, while the success path runs later on the main thread.
        if(getLoginType() == NXToyLoginType.LoginTypeNotLogined.value) {
            callback.invoke(
                NXToyBillingCheckPurchasableItemResult(
                    NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code,
                    "not logged in user",
                    "not logged in user"
                )
            )
            return
        }

        // The login check comes first, so a logged-out caller with an empty itemCode gets the auth
        // error, not the parameter error.
        if (itemCode.isEmpty()) {
            callback.invoke(
                NXToyBillingCheckPurchasableItemResult(
                    NXToyErrorCode.PARAMETER_INVALID_ERR.code,
                    "Parameter is invalid.",
                    "Parameter is invalid."
                )
            )
            return
        }

        // userId is read before launching, so the store call uses the session as it was when this
        // method was called.
        val userId = NXToySessionManager.getInstance().session.userId
        CoroutineScope(Dispatchers.Main).launch {
            val clientId = NXPApplicationConfigManager.getInstance().clientId
            // The failure is treated as an NUIStoreError, whose code, description and reason
            // become the three result fields.
            NUIStore.getStore().checkPurchasableItem(clientId, userId, itemCode).onFailure {
                val error = (it as NUIStoreError)
                callback.invoke(
                    NXToyBillingCheckPurchasableItemResult(
                        error.code,
                        error.errorDescription,
                        error.failureReason
                    )
                )
            }.onSuccess {
                val item = NXToyBillingCheckPurchasableItemResult()
                // A default result is created and only its item is filled, leaving the error
                // fields at their defaults to signal success.
                item.result.item = createBy(it)
                callback.invoke(item)
            }
        }
    }

    override fun dispose() {
        NUIStore.dispose()
    }

    /**
     * Finishing is only offered by stores that implement NUIStoreServerlessInterface; any other
     * store gets BILLING_STORE_NOT_SUPPORT_ERR synchronously with an empty detail.
     */
    override fun finish(stampToken: String, callback: (NXToyBillingResult) -> Unit) {
        val store = NUIStore.getStore()
        (store as? NUIStoreServerlessInterface)?.let { serverlessStore ->
            CoroutineScope(Dispatchers.Main).launch {
                // return@launch ends the coroutine after the error callback, so the success
                // callback below is never also invoked for the same call.
                serverlessStore.finish(stampToken).getOrElse {
                    val error = (it as NUIStoreError)
                    callback.invoke(
                        NXToyBillingResult(
                            error.code,
                            error.errorDescription,
                            error.failureReason,
                            NXToyRequestTag.BillingFinish.value
                        )
                    )
                    return@launch
                }

                // The success result echoes the caller's stampToken as one Finished transaction;
                // nothing from the store's finish result is used.
                callback.invoke(
                    NXToyBillingResult().apply {
                        requestTag = NXToyRequestTag.BillingFinish.value
                        result.billingTransactions = listOf(
                            NXToyBillingTransaction().apply {
                                this.stampToken = stampToken
                                this.state = NXToyBillingTransaction.State.Finished
                            }
                        )
                    }
                )
            }

            // Without this return the caller would also receive the not-supported error after the
            // coroutine was launched.
            return
        }

        val errorCode = NXToyErrorCode.BILLING_STORE_NOT_SUPPORT_ERR
        callback.invoke(
            NXToyBillingResult(
                errorCode.code,
                "Not support.",
                "",
                NXToyRequestTag.BillingFinish.value
            )
        )
    }

    override fun initializeIAP(context: Context) {
        NUIStore.initializeIAP(context)
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        NUIStore.getStore().openPaymentMethodsManagement(activity)
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        NUIStore.getStore().openSubscriptionManagement(activity, productId)
    }

    override fun requestPayment(
        activity: Activity,
        paymentInfo: NXPPaymentInfo,
        callback: (NXToyBillingResult) -> Unit
    ) {
        if(getLoginType() == NXToyLoginType.LoginTypeNotLogined.value) {
            callback.invoke(NXToyBillingResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, "not logged in user", "not logged in user", NXToyRequestTag.BillingPayment.value))
            return
        }

        val userID = NXToySessionManager.getInstance().session.userId
        // createPaymentParams returns a nullable value; if it is null the not-null assertion
        // throws here before any callback is invoked.
        val paymentParams =
            paymentInfo.createPaymentParams(userID, getSystemType())!!
        // Delegates to the params overload, which performs the store call and the delivery-version
        // handling.
        requestPayment(activity, paymentParams, callback)
    }

    override fun requestPaymentV2(
        activity: Activity,
        paymentInfo: NXPPaymentInfoV2,
        callback: (NXToyBillingResult) -> Unit,
    ) {
        if(getLoginType() == NXToyLoginType.LoginTypeNotLogined.value) {
            callback.invoke(NXToyBillingResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, "not logged in user", "not logged in user", NXToyRequestTag.BillingPayment.value))
            return
        }

        // Same path as requestPayment; only the payment info type differs.
        val userID = NXToySessionManager.getInstance().session.userId
        val paymentParams =
            paymentInfo.createPaymentParams(userID, getSystemType())!!
        requestPayment(activity, paymentParams, callback)
    }

    override fun requestProduct(
        context: Context,
        productIds: List<String>,
        callback: (NXToyRequestProductsResult) -> Unit
    ) {
        // No login check here, so product details can be requested without a session.
        CoroutineScope(Dispatchers.Main).launch {
            val param = NUIProductsParams.Builder(productIds, getSystemType()).build()
            val products =
                NUIStore.getStore().requestProducts(param).getOrElse {
                    val error = (it as NUIStoreError)
                    callback.invoke(
                        NXToyRequestProductsResult(
                            error.code,
                            error.errorDescription,
                            error.failureReason,
                            NXToyRequestTag.BillingRequestProduct.value
                        )
                    )
                    return@launch
                }

            val result = NXToyRequestProductsResult()
            result.requestTag = NXToyRequestTag.BillingRequestProduct.value
            // Products keep the store's order, each converted by the product overload of createBy.
            result.result.products = products.map {
                createBy(it)
            }

            ToyLog.d(Store.SDK, "billingRequestProducts result:" + result)

            callback.invoke(result)
        }
    }

    override fun requestStoreReview(activity: Activity) {
        NUIStore.getStore().requestStoreReview(activity)
    }

    override fun restore(
        activity: Activity?,
        restoreInfo: NXPRestoreInfo?,
        showProgressIndicator: Boolean,
        callback: (NXToyBillingResult) -> Unit
    ) {
        if(getLoginType() == NXToyLoginType.LoginTypeNotLogined.value) {
            callback.invoke(NXToyBillingResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, "not logged in user", "not logged in user", NXToyRequestTag.BillingRestore.value))
            return
        }

        val userId = NXToySessionManager.getInstance().session.userId
        // A null restoreInfo is replaced by a default NXPRestoreInfo, while a null activity is
        // passed through unchanged to the store.
        val params = (restoreInfo ?: NXPRestoreInfo())
            .createRestoreParams(userId, showProgressIndicator, getSystemType())!!
        restore(activity, params, callback)
    }

    override fun setActivityForDebug(activity: Activity?) {
        NUIStore.setActivityForDebug(activity)
    }

    override fun setOutOfAppPurchaseObserver(
        context: Context,
        observer: NXPBillingOutOfAppPurchasesObserver
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Registration happens inside the coroutine, so it takes effect after this method
            // returns; the store's callback only triggers onPurchasesUpdated and passes no
            // purchase data.
            NUIStore.getStore().setOutOfAppPurchasesObserver {
                observer.onPurchasesUpdated()
            }
        }
    }

    override fun requestPayment(
        activity: Activity, params: NUIPaymentParams, callback: (NXToyBillingResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // The store returns a pair: a delivery-version-2 error and a single transaction.
            val (deliveryV2Error, transaction) = NUIStore.getStore().requestPayment(activity, params)
            val result = makeBillingResult(listOf(transaction), NXToyRequestTag.BillingPayment)

            // The transaction's own error is lifted onto the top-level result, with errorDetail
            // taking its full string form.
            transaction.error?.let {
                result.errorCode = it.code
                result.errorText = it.errorDescription
                result.errorDetail = it.toString()
            }

            // Delivery version 2 returns no transactions, only the store error
            if (NUIStore.deliveryVersion == 2) {
                // In version 2 the transaction list is emptied, but the top-level error code only
                // changes when deliveryV2Error is set. Example: the transaction carries error code
                // X and deliveryV2Error is null, so the caller sees code X and no transactions;
                // errorDetail is never replaced by the version 2 error.
                result.result.billingTransactions = emptyList()
                deliveryV2Error?.let {
                    result.errorCode = it.code
                    result.errorText = it.errorDescription
                }
            }

            ToyLog.d(Store.SDK, "billingRequestPayment with PaymentInfo result:" + result)

            callback.invoke(result)
        }
    }

    override fun restore(
        activity: Activity?,
        params: NUIRestoreParams,
        callback: (NXToyBillingResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Restore returns the version 2 error and a list of transactions instead of a single
            // one.
            val (deliveryV2Error, transactions) = NUIStore.getStore().restore(activity, params)
            val result = makeBillingResult(transactions, NXToyRequestTag.BillingRestore)

            // Delivery version 2 returns no transactions, only the store error
            if (NUIStore.deliveryVersion == 2) {
                // Unlike payment, no transaction error is lifted to the top level, so outside
                // version 2 errors appear only inside each transaction's error.
                result.result.billingTransactions = emptyList()
                deliveryV2Error?.let {
                    result.errorCode = it.code
                    result.errorText = it.errorDescription
                }
            }

            ToyLog.d(Store.SDK, "billingRestore with RestoreInfo result:" + result)

            callback.invoke(result)
        }

    }

    /**
     * Product types map to strings: AutoRenewable becomes "subscription", Consumable "inapp", any
     * other type "unknown"; the boolean valid becomes 1 or 0.
     */
    private fun createBy(product: NUIStoreProduct): NXToyBillingProduct = NXToyBillingProduct().apply {
        this.type = when (product.type) {
            NUIProductType.AutoRenewable -> "subscription"
            NUIProductType.Consumable -> "inapp"
            else -> "unknown"
        }
        this.valid = if (product.valid) 1 else 0
        this.productId = product.id
        this.localizedTitle = product.localizedTitle
        this.localizedDescription = product.localizedDescription
        this.localizedPrice = product.localizedPrice
        this.priceAmountMicros = product.priceAmountMicros
        this.priceCurrencyCode = product.priceCurrencyCode
        // A missing period stays null; the unit is passed on as its enum name.
        this.subscriptionPeriod = product.subscriptionPeriod?.let {
            NXToyBillingPeriod(it.numberOfPeriods, it.unit.name)
        }
        this.subscriptionIntroductory = product.subscriptionIntroductory?.let { si ->
            NXToyBillingSubscriptionIntroductory().apply {
                // Each entry pairs a payment mode with its discount; a missing price stays null
                // inside the discount.
                si.forEach { (paymentMode, billingDiscount) ->
                    val discount = NXToyBillingDiscount(
                        NXToyBillingPeriod(
                            period = billingDiscount.period.numberOfPeriods,
                            unit = billingDiscount.period.unit.name
                        ),
                        billingDiscount.cycles,
                        billingDiscount.price?.let {
                            NXToyBillingPrice(
                                localizedPrice = it.localizedPrice,
                                priceAmountMicros = it.priceAmountMicros,
                                priceCurrencyCode = it.priceCurrencyCode
                            )
                        }
                    )

                    // Only three modes fill a slot; other modes are dropped, and a later entry
                    // with the same mode replaces the earlier one.
                    when (paymentMode) {
                        NUIPaymentMode.PayAsYouGo -> payAsYouGo = discount
                        NUIPaymentMode.PayUpFront -> payUpFront = discount
                        NUIPaymentMode.FreeTrial -> freeTrial = discount
                        else -> {}
                    }
                }
            }
        }
    }

    private fun createBy(storeItem: NUIStoreItem): NXToyBillingStoreItem =
        NXToyBillingStoreItem().apply {
            this.isPurchasable = storeItem.isPurchasable
            this.itemCode = storeItem.itemCode
        }

    private fun createBy(transaction: NUIStoreTransaction): NXToyBillingTransaction =
        NXToyBillingTransaction().apply {
            // The state is looked up from the store status's raw value, so both sides must share
            // the same numeric values.
            this.state = NXToyBillingTransaction.State.getStateFromValue(transaction.status.rawValue)
            this.products = transaction.products.map {
                NXPPaymentProduct().apply {
                    this.productId = it.productId
                    this.quantity = it.quantity
                }
            }

            // Only Subscription plans map to Subscription; every other plan is reported as Inapp.
            this.type = when (transaction.type) {
                NUIBillingPlan.Subscription -> NXToyBillingTransaction.Type.Subscription
                else -> NXToyBillingTransaction.Type.Inapp
            }

            this.stampId = transaction.stampId
            this.stampToken = transaction.stampToken
            this.servicePayload = transaction.servicePayload

            // The error fields are written only when the store transaction has an error; otherwise
            // the transaction's default error is left unchanged.
            transaction.error?.let {
                this.error.code = it.code
                this.error.message = it.errorDescription
                this.error.description = it.toString()
            }
        }
}

/*
 * Satisfies both store interfaces by forwarding every call unchanged to the NPStoreAndroidImpl
 * singleton returned by getStore. Callbacks, activities and parameters are passed through as
 * given, and results come back only through the delegate's callbacks. Because all delegation goes
 * through getStore, changing the backing store means changing that one method. The debug hook is
 * the one exception to plain forwarding: it reaches the backing store only if that store also
 * implements NPStoreForTestSupport.
 */
package kr.co.callalin.npaccount.store

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver
import kr.co.callalin.npaccount.billing.NXPPaymentInfo
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2
import kr.co.callalin.npaccount.billing.NXPRestoreInfo

internal class NPStore : NPStoreForAndroid, NPStoreForTestSupport {
    /**
     * Single point of delegation; it returns the NPStoreAndroidImpl object itself rather than a
     * new instance, so every NPStore instance shares whatever state that object holds.
     */
    private fun getStore() : NPStoreForAndroid {
        return NPStoreAndroidImpl
    }

    override fun checkPurchasableItem(
        itemCode: String,
        callback: (NXToyBillingCheckPurchasableItemResult) -> Unit
    ) {
        getStore().checkPurchasableItem(itemCode, callback)
    }

    override fun dispose() {
        getStore().dispose()
    }

    override fun finish(stampToken: String, callback: (NXToyBillingResult) -> Unit) {
        getStore().finish(stampToken, callback)
    }

    override fun initializeIAP(context: Context) {
        getStore().initializeIAP(context)
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        getStore().openPaymentMethodsManagement(activity)
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        getStore().openSubscriptionManagement(activity, productId)
    }

    override fun requestPayment(
        activity: Activity,
        paymentInfo: NXPPaymentInfo,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().requestPayment(activity, paymentInfo, callback)
    }

    override fun requestPaymentV2(
        activity: Activity,
        paymentInfo: NXPPaymentInfoV2,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().requestPaymentV2(activity, paymentInfo, callback)
    }

    override fun requestProduct(
        context: Context,
        productIds: List<String>,
        callback: (NXToyRequestProductsResult) -> Unit
    ) {
        getStore().requestProduct(context, productIds, callback)
    }

    override fun requestStoreReview(activity: Activity) {
        getStore().requestStoreReview(activity)
    }

    /**
     * The nullable activity and restoreInfo are passed as they are, so the backing store decides
     * how null is handled.
     */
    override fun restore(
        activity: Activity?,
        restoreInfo: NXPRestoreInfo?,
        showProgressIndicator: Boolean,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().restore(activity, restoreInfo, showProgressIndicator, callback)
    }

    /**
     * The conditional cast makes this a silent no-op when the backing store lacks
     * NPStoreForTestSupport, instead of throwing ClassCastException.
     */
    override fun setActivityForDebug(activity: Activity?) {
        (getStore() as? NPStoreForTestSupport)?.setActivityForDebug(activity)
    }

    override fun setOutOfAppPurchaseObserver(
        context: Context,
        observer: NXPBillingOutOfAppPurchasesObserver
    ) {
        // Returns the delegate's Unit result, so it behaves like the other forwarding methods.
        return getStore().setOutOfAppPurchaseObserver(context, observer)
    }

    /**
     * Overload taking NUIPaymentParams; Kotlin picks it over the NXPPaymentInfo variant by the
     * static type of the second argument.
     */
    override fun requestPayment(
        activity: Activity,
        params: NUIPaymentParams,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().requestPayment(activity, params, callback)
    }

    /**
     * Overload taking NUIRestoreParams, without the showProgressIndicator flag of the other
     * restore.
     */
    override fun restore(
        activity: Activity?,
        params: NUIRestoreParams,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().restore(activity, params, callback)
    }
}

/*
 * Runs NPStore against the test server, with the store type written into the app's metadata. With
 * "google", the real billing library finds no store app, so payment fails as unavailable and
 * restore finds no transactions. With "one", products are fetched, payment ends as a user cancel,
 * and restore reports an empty-transactions error. Each test configures the store before starting
 * the account, and NUIStore is disposed after every test.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import android.os.Bundle
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.core_ktx.service.INXPService
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.store.model.NUIVendorType
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult
import kr.co.callalin.npaccount.billing.NXPPaymentInfo
import kr.co.callalin.npaccount.store.NPStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The store as NPAccount calls it (NPStore), against the stand-in stamp server: no store app is
 * reached, so products come back but nothing is paid.
 */
@RunWith(RobolectricTestRunner::class)
class NPStoreTest : SdkServerTestBase() {

    private fun configureStore(storeType: String) {
        val app = RuntimeEnvironment.getApplication()
        // Mutable package info lets the test write metadata that is read as the manifest's. The
        // bundle is created when the app has none.
        val appInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        val meta = appInfo.metaData ?: Bundle().also { appInfo.metaData = it }
        meta.putString("com.callalin.toy.storeType", storeType)
        // The host's service, as NPAccount binds it on initialize: a universal (non-Gamania) store.
        NXPService.bindService(object : INXPService {
            override fun getAppAppAuthLoginIconUrl() = ""
            override fun getAuthenticationEnvironment() = NXPAuthenticationEnvironment.TPA
        })
        // Disposing first drops store state from any earlier test, so initializeIAP reads the
        // storeType just written.
        NUIStore.dispose()
        NUIStore.initializeIAP(app)
    }

    @After
    fun disposeStore() {
        // Keeps the initialized store of one test from reaching the next.
        NUIStore.dispose()
    }

    /**
     * A fresh activity per call, so payment and restore each get their own host.
     */
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Buys one unit: the quantity dialog is turned off, as a game may do. */
    private fun pay(store: NPStore, productId: String): NXToyBillingResult {
        var result: NXToyBillingResult? = null
        val info = NXPPaymentInfo().apply {
            this.productId = productId
            quantityDialogFlag = false
        }
        // The callback fills result. After the wait it is read with !!.
        store.requestPayment(activity(), info) { result = it }
        awaitMain { result != null }
        return result!!
    }

    private fun restore(store: NPStore): NXToyBillingResult {
        var result: NXToyBillingResult? = null
        store.restore(activity(), null, false) { result = it }
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun googlePurchaseWithoutAStoreAppEndsUnpaidAndRestoreOwesNothing() {
        configureStore("google")
        startAccount()
        // Confirms the "google" metadata chose the Google vendor.
        assertEquals(NUIVendorType.GOOGLE, NUIStore.vendorType)
        val store = NPStore()

        val payment = pay(store, "gem_100")
        // The real billing library finds no Play store app and answers BILLING_UNAVAILABLE.
        assertEquals(NUIGoogleStoreErrorCodeConstants.BillingUnavailable.rawValue, payment.errorCode)
        // A failed payment leaves no transactions, which the restore below confirms from the
        // store's side.
        assertTrue(payment.result.billingTransactions.isEmpty())

        val restored = restore(store)
        assertTrue(restored.result.billingTransactions.isEmpty())
    }

    @Test
    fun productsAreRequestedAndACanceledPurchaseLeavesNothingToRestore() {
        configureStore("one")
        startAccount()
        val store = NPStore()

        var products: NXToyRequestProductsResult? = null
        store.requestProduct(RuntimeEnvironment.getApplication(), listOf("gem_100", "gem_500")) { products = it }
        awaitMain { products != null }
        assertEquals(0, products!!.errorCode)
        assertEquals(listOf("gem_100", "gem_500"), products!!.result.products.map { it.productId })
        // The products request also sets NUIStore.deliveryVersion, which is expected to be 2 for
        // this store type.
        assertEquals(2, NUIStore.deliveryVersion)

        val payment = pay(store, "gem_100")
        // No store app answers, so the purchase ends with the vendor's user-cancel code.
        assertEquals(NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue, payment.errorCode)

        val restored = restore(store)
        assertEquals(NUIBillingErrorCodeConstants.RestoreEmptyTransactions.rawValue, restored.errorCode)
        // The empty-transactions error still comes with a non-null, empty list.
        assertNotNull(restored.result.billingTransactions)
        assertTrue(restored.result.billingTransactions.isEmpty())
    }
}

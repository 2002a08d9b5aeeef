/*
 * Common contract for a store backend. It exposes identity, country and readiness, is initialized
 * with a Context, and then serves purchase queries, product lookups, purchases and consumption.
 * Outcomes come back wrapped in Result, and the vendor is also Disposable.
 */
package com.callalin.platform.ui.store.vendor.common

import android.app.Activity
import android.content.Context

import com.callalin.platform.ui.store.Disposable

interface NUIVendor: Disposable {
    val marketType: String
    val name: String
    val internalInfo: String
    val countryCode: String
    val isReadyVendor: Boolean
    /**
     * Derived from isReadyVendor, so an implementer supplies only that one flag and both values
     * stay consistent.
     */
    val isNotReadyVendor: Boolean
        get() = !isReadyVendor

    suspend fun initialize(context: Context): Result<Unit>

    suspend fun queryPurchases(): Result<List<NUIVendorPurchase>>

    suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>>

    suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct>

    suspend fun purchaseProduct(activity: Activity, productId: String, quantity: Int, payload:String?, encryptedUserId: String?): Result<NUIVendorPurchase>

    suspend fun consumePurchase(consumeToken: String) : Result<Unit>
}

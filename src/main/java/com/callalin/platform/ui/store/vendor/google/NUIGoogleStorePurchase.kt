package com.callalin.platform.ui.store.vendor.google

import com.android.billingclient.api.Purchase
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscription
import org.json.JSONObject

data class NUIGoogleStorePurchase(val type: String, val original: Purchase) :
    NUIVendorPurchase, NUIVendorSubscription {

    /**
     * Only the first product of the purchase is used, so a purchase of several products reports
     * just that one.
     */
    override val productId: String = original.products[0] ?: ""
    override val quantity: Int = original.quantity
    /**
     * The purchase token doubles as the subscription's original ID and as vendorToken.
     */
    override val originalId: String = original.purchaseToken
    override val isAcknowledged: Boolean = original.isAcknowledged

    override val isAutoRenewing: Boolean = original.isAutoRenewing
    private val packageName: String = original.packageName
    private val purchaseTime: Long = original.purchaseTime
    private val purchaseState: Int = original.purchaseState
    private val originalJson: String = original.originalJson
    private val signature: String = original.signature
    /**
     * type is compared with Play Billing's "subs" product type. Any other value, such as "inapp",
     * makes productType Consumable.
     */
    private val isSubscription: Boolean = "subs" == type
    /**
     * This is empty when the Purchase has no order ID.
     */
    val orderId: String = original.orderId ?: ""
    private val purchaseToken: String = original.purchaseToken
    val obfuscatedAccountId: String? get() = original.accountIdentifiers?.obfuscatedAccountId
    val obfuscatedProfileId: String? get() = original.accountIdentifiers?.obfuscatedProfileId

    override val productType: NUIProductType
        get() = if (this.isSubscription) NUIProductType.AutoRenewable else NUIProductType.Consumable

    override val purchaseData: String
        get() {
            // The JSON is rebuilt on each read. The receipt key holds the raw purchase JSON, and
            // the whole object is then encoded through base64EncodeStr.
            val data = JSONObject().apply {
                put("order_id", orderId)
                put("product_id", productId)
                put("receipt", originalJson)
                put("quantity", quantity)
            }

            return data.base64EncodeStr()
        }

    override val restoreToken: String
        get() {
            // This is empty when there is no profile ID and the payload holds neither key.
            return obfuscatedProfileId ?: getStampIdFromDeveloperPayload(original.developerPayload)
        }

    override val vendorToken: String
        get() = purchaseToken

    /**
     * Decodes the payload through base64DecodeStr and parses it as JSON. stamp_id wins over
     * subscription_id, so a payload containing both returns the stamp_id value.
     */
    private fun getStampIdFromDeveloperPayload(developerPayload: String): String =
        try {
            val payload = JSONObject(developerPayload.base64DecodeStr())
            when {
                payload.has("stamp_id") -> payload.getString("stamp_id")
                payload.has("subscription_id") -> payload.getString("subscription_id")
                else -> ""
            }
        } catch (e: Throwable) {
            // Any decode or parse failure is logged and yields an empty token instead of
            // propagating.
            NUIStoreLog.e(Store.VENDOR, "In getStampIdFromDeveloperPayload, exception:$e")
            ""
        }
}

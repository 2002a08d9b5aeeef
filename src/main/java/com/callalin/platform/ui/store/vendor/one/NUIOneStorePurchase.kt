/*
 * Wraps a ONE store PurchaseData with the market code it came from as an NUIVendorPurchase: fields
 * are copied at construction, with some nulls turned into empty strings, while purchaseData and
 * restoreToken are recomputed on each read.
 */
package com.callalin.platform.ui.store.vendor.one

import com.gaa.sdk.iap.PurchaseData
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import org.json.JSONObject

data class NUIOneStorePurchase(
        val original: PurchaseData,
        val storeCode : String
) : NUIVendorPurchase {
    override val quantity: Int = original.quantity
    override val productId: String = original.productId ?: ""
    override val productType: NUIProductType
        get() = NUIProductType.Consumable
    override val vendorToken: String = original.purchaseToken ?: ""

    private val packageName: String = original.packageName ?: ""
    private val purchaseTime: Long = original.purchaseTime
    private val purchaseState: Int = original.purchaseState
    private val originalJson: String = original.originalJson ?: ""
    private val signature: String = original.signature
    private val orderId: String = original.orderId
    private val purchaseId: String = original.purchaseId
    private val purchaseToken: String = original.purchaseToken

    /**
     * Builds a fresh JSON object whose order_id holds the purchase id, not the order id, and
     * returns it base64-encoded through base64EncodeStr.
     */
    override val purchaseData: String
        get() = JSONObject().apply {
            put("order_id", purchaseId)
            put("product_id", productId)
            put("receipt", originalJson)
            put("quantity", quantity)
            put("onestore_market", storeCode)
        }.base64EncodeStr()

    override val restoreToken: String
        get() {
        val developerPayload = original.developerPayload
        // Keeps the text before the first comma of the developer payload, so "abc,def" gives
        // "abc"; a null payload throws inside the try, is logged and yields an empty string.
        return try {
            developerPayload!!.split(",")[0]
        } catch (e:Throwable){
            NUIStoreLog.e(Store.VENDOR, "In getRestoreToken, exception:" + e)
            ""
        }
    }
}

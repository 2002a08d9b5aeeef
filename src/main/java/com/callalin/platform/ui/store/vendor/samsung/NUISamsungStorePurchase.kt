/*
 * Adapts a Samsung IAP purchase result to NUIVendorPurchase, copying ids and purchase time at
 * construction and rebuilding the product type and Base64 purchase payload on each read.
 */
package com.callalin.platform.ui.store.vendor.samsung

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

import java.text.SimpleDateFormat

import org.json.JSONObject

internal data class NUISamsungStorePurchase(
    val original: PurchaseVo
) : NUIVendorPurchase {
    override val productId : String =  original.itemId // product id
    override val quantity : Int = 1// 수량
    override val vendorToken: String = original.purchaseId// purchase token
    /**
     * The pass-through parameter is used as-is here, with no Base64 or JSON unpacking.
     */
    override val restoreToken : String = original.passThroughParam // passthrough param
    private val packageName : String = ""// 패키지 명
    private var purchaseState : Int = 0// 구매 상태
    private val purchaseTime : Long = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(original.purchaseDate)?.time ?: 0 // 구매 일시
    /**
     * Only the type "subscription" maps to AutoRenewable; every other type string becomes
     * Consumable.
     */
    override val productType: NUIProductType
        get() = if (original.type == "subscription") {
            NUIProductType.AutoRenewable
        } else {
            NUIProductType.Consumable
        }
    /**
     * A getter, so it reads originalJson, declared further down, only after construction has set
     * it; as an initializer it would see null.
     */
    override val purchaseData: String
        get() = JSONObject().apply {
            put("product_id", productId)
            put("receipt", originalJson)
            put("quantity", quantity)
        }.base64EncodeStr()

    private val originalJson: String = original.jsonString
    private val itemType: String = original.type
    private val purchaseId : String = original.purchaseId // Transaction ID (주문 번호)
    private val paymentId : String = original.paymentId // payment Id
}

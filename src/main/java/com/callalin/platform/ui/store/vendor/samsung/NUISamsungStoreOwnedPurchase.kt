/*
 * Adapts a Samsung IAP owned-product record to NUIVendorPurchase, copying ids and purchase time at
 * construction while the restore token, product type and purchase payload are rebuilt on each
 * read.
 */
package com.callalin.platform.ui.store.vendor.samsung

import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.extensions.isBase64Encoded
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo

import java.text.SimpleDateFormat

import org.json.JSONObject

internal data class NUISamsungStoreOwnedPurchase(
    val original: OwnedProductVo
) : NUIVendorPurchase {
    override val productId : String =  original.itemId // product id
    override val quantity : Int = 1// 수량
    override val vendorToken: String = original.purchaseId// purchase token
    /**
     * A non-Base64 parameter is returned unchanged; an encoded one yields its decoded JSON's
     * stamp_id, or an empty string when the key is missing or decoding or parsing fails.
     */
    override val restoreToken : String
        get() {
            val passthroughBase64 = original.passThroughParam

            if (!passthroughBase64.isBase64Encoded()) {
                // Base64 인코딩 되지 않은 경우 그대로 반환
                return passthroughBase64
            }

            // 디코딩한 JSON의 stamp_id 반환, 없거나 실패하면 빈 문자열
            kotlin.runCatching {
                // runCatching is inline, so this return leaves the getter itself and skips the
                // empty-string fallback below.
                JSONObject(passthroughBase64.base64DecodeStr()).let {
                    if (it.has("stamp_id")) {
                        return it.getString("stamp_id")
                    }
                }
            }.onFailure {
                NUIStoreLog.e(Store.VENDOR, "In getRestoreToken, exception:$it")
            }
            return ""
        }
    private val packageName : String = "" // 패키지 명
    private var purchaseState : Int = 0 // 구매 상태
    /**
     * A null parse result becomes 0.
     */
    private val purchaseTime : Long = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(original.purchaseDate)?.time ?: 0 // 구매 일시
    override val productType: NUIProductType
        get() = if (original.type == "subscription") {
            NUIProductType.AutoRenewable
        } else {
            NUIProductType.Consumable
        }
    /**
     * Built on each read: for an itemId "gem" it Base64-encodes
     * {"product_id":"gem","receipt":<jsonString>,"quantity":1}.
     */
    override val purchaseData: String
        get() = JSONObject().apply {
            put("product_id", productId)
            put("receipt", originalJson)
            put("quantity", quantity)
        }.base64EncodeStr()

    /**
     * Declared below purchaseData, which still sees it because that property is a getter evaluated
     * after construction.
     */
    private val originalJson: String = original.jsonString
    private val itemType: String = original.type
    private val purchaseId : String = original.purchaseId // Transaction ID (주문 번호)
    private val paymentId : String = original.paymentId // payment Id
}

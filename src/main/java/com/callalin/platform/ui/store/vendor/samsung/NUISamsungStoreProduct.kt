package com.callalin.platform.ui.store.vendor.samsung

import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.samsung.android.sdk.iap.lib.vo.ProductVo

import kotlin.math.roundToLong

internal data class NUISamsungStoreProduct(
    val original: ProductVo,
    val dump: String = original.dump()
): NUIVendorProduct {
    override val type: NUIProductType
        get() = if (original.type == "subscription") {
            NUIProductType.AutoRenewable
        } else {
            NUIProductType.Consumable
        }

    override val id: String = original.itemId
    /**
     * Always true, so no product is ever reported invalid.
     */
    override val valid: Boolean = true// 항상 유효한 제품으로 취급
    override val localizedTitle: String = original.itemName//스토어 제품명
    override val localizedDescription: String = original.itemDesc//스토어 제품 설명
    override val localizedPrice: String = original.itemPriceString//스토어 제품 가격 (표시용 문자열)
    /**
     * Rounding absorbs floating-point error. For example, 1.99 × 1,000,000 gives 1989999.99…,
     * which rounds to 1,990,000.
     */
    override val priceAmountMicros: Long = (original.itemPrice * 1_000_000).roundToLong()//스토어 제품 가격 (단위 : micro)
    override val priceCurrencyCode: String = original.currencyCode//스토어 제품 통화 ISO 코드
}

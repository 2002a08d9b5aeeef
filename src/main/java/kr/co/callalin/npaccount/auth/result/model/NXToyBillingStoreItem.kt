/*
 * Pairs an item code with a purchasable flag, which default to empty and false.
 */
package kr.co.callalin.npaccount.auth.result.model

import com.callalin.core.requestpostman.result.NXClassInfo

/**
 * 상품(itemCode)을 지금 구매할 수 있는지
 */
class NXToyBillingStoreItem : NXClassInfo() {
    var isPurchasable: Boolean = false
    var itemCode: String = ""
}

/*
 * Describes a payment request and turns it into store UI params. createPaymentParams copies the
 * fields into NUIPaymentParams.Builder and gets the product list from paymentProducts, which
 * subclasses override. By default productId is empty, the optional fields are null and the
 * quantity dialog is shown.
 */
package kr.co.callalin.npaccount.billing

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIPaymentProduct
import com.callalin.platform.ui.store.model.NUIStoreSystemType
import org.json.JSONObject

/**
 * 결제 요청 정보(결제 V1): 상품 하나와 그 메타, 서비스 페이로드. meta 와 servicePayload 는 JSON 문자열입니다.
 */
open class NXPPaymentInfo : NXClassInfo() {
    var productId: String = ""
    var characterId: String? = null
    var meta: String? = null
    var servicePayload: String? = null
    var presentFlag: String? = null
    var presentMeta: String? = null
    var inflowPath: String? = null
    var cartId: String? = null
    var quantityDialogFlag: Boolean = true

    /**
     * The V1 form sends exactly one product, made from productId with no quantity given.
     */
    internal open fun paymentProducts(): List<NUIPaymentProduct> = listOf(NUIPaymentProduct(productId = productId))

    /**
     * meta 나 servicePayload 가 JSON 객체가 아니면 null 입니다.
     */
    internal fun createPaymentParams(userId: String, systemType: NUIStoreSystemType): NUIPaymentParams? = runCatching {
        // runCatching turns any exception into null, including a JSONException when meta or
        // servicePayload is "[1]" or "abc". A null meta or payload skips parsing and is passed as
        // null. paymentProducts() is called here, so an override takes effect.
        NUIPaymentParams.Builder(
            userId = userId,
            products = paymentProducts(),
            systemType = systemType,
            characterId = characterId,
            meta = meta?.let { JSONObject(it) },
            servicePayload = servicePayload?.let { JSONObject(it) },
            presentFlag = presentFlag,
            presentMeta = presentMeta,
            quantityDialogFlag = quantityDialogFlag,
            inflowPath = inflowPath,
            cartId = cartId
        ).build()
    }.getOrNull()
}

/*
 * Accumulates the state of one store transaction as a purchase or restore flow proceeds, and turns
 * it into an NUIStoreTransaction through get(). Callers feed it by assigning the write-only
 * properties paymentParams, restoreParams, vendorProduct and vendorPurchase. Each of these copies
 * selected fields into the plain properties, the product list or the nested stamp payload. Status
 * assignments append to a history list that starts with the constructor status. The stamp payload
 * is re-encoded as base64 JSON on every read.
 */
package com.callalin.platform.ui.store.model

import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.extensions.observable
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscription
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * The constructor status only seeds status and the history list. Because this is a data class,
 * equals, hashCode and copy consider only that parameter, not the mutable fields below.
 */
internal data class NUIStoreMutableTransaction(
    private val _status: NUIStoreTransactionStatus,
) {
    internal var error: NUIStoreError? = null

    internal var stampId = ""

    internal var stampToken = ""

    /**
     * Defaults to an empty JSON object in base64 form; get() decodes it back to a plain string.
     */
    internal var servicePayload = JSONObject().base64EncodeStr()

    internal var meta = JSONObject().base64EncodeStr()

    // Every status change is recorded in the history list.
    internal var status: NUIStoreTransactionStatus by Delegates.observable(_status) {
        // Records the rawValue Int, the same form used to seed the history when the object is
        // created.
        _statusHistories.add(status.rawValue)
    }

    internal var paymentProducts = mutableListOf<NUIPaymentProduct>()

    internal var billingPlanType = NUIBillingPlan.Purchase

    /**
     * True only when the plan is Purchase and inflowPath is not "eve". A null inflowPath counts as
     * not "eve", so Purchase with no inflow path gives true, while any other plan, or inflowPath
     * "eve", gives false.
     */
    internal val needToCheckDelivery: Boolean get() = billingPlanType == NUIBillingPlan.Purchase && "eve" != inflowPath

    internal var quantityDialogFlag: Boolean = true

    internal var userId: String = ""
    internal var purchaseData: String = JSONObject().base64EncodeStr()
    internal var originalId: String? = null
    internal var cartId: String? = null
    internal var inflowPath: String? = null
    internal var presentFlag: String? = null
    internal var presentMeta: String? = null
    internal var vendorToken = ""
    internal var encryptedUserId: String? = null
    internal var vendorCountryCode = ""
    internal var deliveryStatus = NXPStampStatus.Unknown


    /**
     * Filled by the params setters (characterId) and by vendorProduct (price and currency);
     * outside code only sees its encoded form.
     */
    private val _stampPayload = StampPayload()

    internal val stampPayload: String get() = _stampPayload.base64EncodeStr

    // Write-only: assigning copies the values into this transaction.
    internal var paymentParams: NUIPaymentParams
        get() {
            throw java.lang.Error("You cannot read from this object.")
        }
        set(value) {
            // Appends to any products already present rather than replacing them, so assigning
            // twice leaves both sets in the list.
            setPaymentProduct(value.products)
            this.userId = value.userId
            this._stampPayload.characterId = value.characterId
            this.meta = value.meta
            this.servicePayload = value.servicePayload
            this.presentFlag = value.presentFlag
            this.presentMeta = value.presentMeta
            this.quantityDialogFlag = value.quantityDialogFlag
            this.inflowPath = value.inflowPath
            this.cartId = value.cartId
        }

    internal var restoreParams: NUIRestoreParams
        get() {
            throw java.lang.Error("You cannot read from this object.")
        }
        set(value) {
            // Unlike paymentParams, leaves the products, present fields, cart, inflow path and
            // quantity flag untouched.
            this.userId = value.userId
            this._stampPayload.characterId = value.characterId
            this.meta = value.meta
            this.servicePayload = value.servicePayload
        }

    internal var vendorProduct: NUIVendorProduct
        get() {
            throw java.lang.Error("You cannot read from this object.")
        }
        set(value) {
            // The plan follows the vendor product type, and it in turn decides
            // needToCheckDelivery.
            this.billingPlanType = value.type.getPlan()
            // Updates the first product in place when one exists, otherwise adds a new one; any
            // later products are left unchanged.
            paymentProducts.firstOrNull()
                ?.let {
                    it.productId = value.id
                    it.productType = value.type
                }
                ?: addPaymentProduct(
                    NUIPaymentProduct(
                        productId = value.id,
                        productType = value.type
                    )
                )

            // Price and currency go only into the stamp payload, so they show up in stampPayload
            // but not in get().
            this._stampPayload.priceAmountMicros = value.priceAmountMicros
            this._stampPayload.currencyCode = value.priceCurrencyCode
        }

    internal var vendorPurchase: NUIVendorPurchase
        get() {
            throw java.lang.Error("You cannot read from this object.")
        }
        set(value) {
            this.billingPlanType = value.productType.getPlan()
            paymentProducts.firstOrNull()
                ?.let {
                    it.productId = value.productId;
                    it.quantity = value.quantity;
                    it.productType = value.productType;
                }
                ?: addPaymentProduct(
                    NUIPaymentProduct(
                        productId = value.productId,
                        quantity = value.quantity,
                        productType = value.productType,
                    )
                )

            this.purchaseData = value.purchaseData
            this.vendorToken = value.vendorToken
            // originalId is set only for subscriptions; for other purchases any earlier value
            // stays.
            if (value is NUIVendorSubscription) {
                originalId = value.originalId
            }
        }

    private fun setPaymentProduct(products: List<NUIPaymentProduct>) {
        paymentProducts.addAll(products)
    }

    fun addPaymentProduct(product: NUIPaymentProduct) {
        paymentProducts.add(product)
    }

    /**
     * Builds the snapshot from the current state. servicePayload is decoded from base64, while
     * meta, the stamp payload and the vendor fields are not passed on.
     */
    fun get(): NUIStoreTransaction {
        return NUIStoreTransaction(
            this.status,
            this.paymentProducts,
            this.billingPlanType,
            this.stampId,
            this.stampToken,
            this.servicePayload.base64DecodeStr(),
            this.error
        )
    }

    /**
     * Initialized during construction, before any later status assignment can trigger the callback
     * that appends to it.
     */
    private val _statusHistories = mutableListOf(_status.rawValue)
    /**
     * A read-only view of the same list, so later status changes show through it.
     */
    internal val statusHistories: List<Int> get() = _statusHistories

    /**
     * trimMargin strips everything up to each '|', giving one field per line. Only a subset of
     * fields appears: meta, servicePayload, inflowPath, cartId and the present fields are left
     * out.
     */
    override fun toString(): String {
        return """
        |${NUIStoreMutableTransaction::class.simpleName} {
        |    error : $error,
        |    stampId : $stampId,
        |    stampToken : $stampToken,
        |    status : $status,
        |    paymentProducts : $paymentProducts,
        |    billingPlanType : $billingPlanType,
        |    quantityDialogFlag : $quantityDialogFlag,
        |    userId : $userId,
        |    purchaseData : $purchaseData,
        |    originalId : $originalId,
        |    vendorToken : $vendorToken,
        |    stampPayload : $_stampPayload,
        |    statusHistories : $_statusHistories
        |}
    """.trimMargin()
    }

    data class StampPayload(
        var characterId: String? = null,
        var priceAmountMicros: Long? = null,
        var currencyCode: String? = null
    ) {
        /**
         * Rebuilt from the current field values on every read.
         */
        val base64EncodeStr: String get() = toJson.base64EncodeStr()

        private val toJson: JSONObject
            get() {
                JSONObject()
                    .run {
                        // Null fields are omitted, and price is written as a string. For example,
                        // priceAmountMicros 1990000 with currencyCode "USD" gives
                        // {"price":"1990000","currency":"USD"} before base64 encoding.
                        characterId?.let { this.put("character_id", it) }
                        priceAmountMicros?.toString()?.let { this.put("price", it) }
                        currencyCode?.let { this.put("currency", it) }
                        return this
                    }
            }
    }

}

package com.callalin.platform.ui.store.model

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import org.json.JSONObject

/**
 * This class is used to create payment parameters.
 *
 * @property userId The user account ID.
 * @property products The product(s) for purchasing transaction.
 * @property systemType The store system type.
 * @property cartId The cart ID.
 * @property characterId The character ID.
 * @property inflowPath The path to enter.
 * @property presentFlag(Optional) This defines the modal for present user.
 * @property presentMeta(Optional) This defines the meta info for present user.
 * @property meta(Optional) This defines the meta info, Base64 encoded.
 * @property servicePayload(Optional) This defines the info to pass to the service, Base64 encoded.
 * @property quantityDialogFlag(Optional) This defines the quantity dialog visibility.
 */
data class NUIPaymentParams private constructor(
    val userId: String,
    val products: List<NUIPaymentProduct>,
    val systemType: NUIStoreSystemType,
) {
    /**
     * Setters are private, so these values are set only through Builder.build().
     */
    var cartId: String? = null
        private set
    var characterId: String? = null
        private set
    var inflowPath: String? = null
        private set
    var presentFlag: String? = null
        private set
    var presentMeta: String? = null
        private set
    /**
     * Defaults to a Base64-encoded empty JSONObject, so meta and servicePayload are never null.
     */
    var meta: String = JSONObject().base64EncodeStr()
        private set
    var servicePayload: String = JSONObject().base64EncodeStr()
        private set
    var quantityDialogFlag: Boolean = true
        private set

    class Builder(
        private val userId: String,
        private val products: List<NUIPaymentProduct>,
        private val systemType: NUIStoreSystemType?,
        private val characterId: String? = null,
        private val meta: JSONObject? = null,
        private val servicePayload: JSONObject? = null,
        private val presentFlag: String? = null,
        private val presentMeta: String? = null,
        private val quantityDialogFlag: Boolean = true,
        private val inflowPath: String? = null,
        private val cartId: String? = null
    ) {

        /**
         * A null systemType falls back to Universal. Only userId, products and systemType are part
         * of equals, hashCode, toString and copy, so copy resets the fields set below to their
         * defaults.
         */
        fun build() = NUIPaymentParams(userId,products, systemType ?: NUIStoreSystemType.Universal).apply {
            this.characterId = this@Builder.characterId
            // A missing meta or servicePayload is encoded as an empty JSONObject, the same as the
            // default.
            this.meta = when {
                this@Builder.meta != null -> this@Builder.meta
                else -> JSONObject()
            }.base64EncodeStr()
            this.servicePayload = when {
                this@Builder.servicePayload != null -> this@Builder.servicePayload
                else -> JSONObject()
            }.base64EncodeStr()
            this.presentFlag = this@Builder.presentFlag
            this.presentMeta = this@Builder.presentMeta
            this.quantityDialogFlag = this@Builder.quantityDialogFlag
            this.inflowPath = this@Builder.inflowPath
            this.cartId = this@Builder.cartId
        }
    }
}

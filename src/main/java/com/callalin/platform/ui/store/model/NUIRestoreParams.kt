/*
 * Collects restore parameters where only userId and systemType are constructor properties, so
 * data-class equality and copy ignore the optional fields, which only Builder can set through
 * private setters.
 */
package com.callalin.platform.ui.store.model

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import org.json.JSONObject

data class NUIRestoreParams private constructor(
    val userId: String,
    val systemType: NUIStoreSystemType,
) {
    var characterId: String? = null
        private set

    /**
     * Starts as an encoded empty JSON object rather than null.
     */
    var meta: String = JSONObject().base64EncodeStr()
        private set

    var servicePayload: String = JSONObject().base64EncodeStr()
        private set

    var showProgressIndicator: Boolean = false
        private set

    class Builder(
        private val userId: String,
        private var systemType: NUIStoreSystemType?,
        private val characterId: String? = null,
        private val meta: JSONObject? = null,
        private val servicePayload: JSONObject? = null,
        private val showProgressIndicator: Boolean = false,
    ) {
        fun build() =
            NUIRestoreParams(
                userId = userId,
                systemType = systemType ?: NUIStoreSystemType.Universal,
            ).apply {
                this.characterId = this@Builder.characterId
                // A missing meta or payload is encoded as an empty JSON object, matching the field
                // defaults.
                this.meta = (this@Builder.meta ?: JSONObject()).base64EncodeStr()
                this.servicePayload = (this@Builder.servicePayload ?: JSONObject()).base64EncodeStr()
                this.showProgressIndicator = this@Builder.showProgressIndicator
            }
    }
}

/*
 * Carries the product IDs to query and a store system type, and can be created only through
 * Builder.
 */
package com.callalin.platform.ui.store.model

data class NUIProductsParams private constructor(
    val productIds: List<String>,
    var systemType: NUIStoreSystemType,
) {
    class Builder(
        private val productIds: List<String>,
        private var systemType: NUIStoreSystemType?,
    ) {
        /**
         * A null systemType falls back to Universal.
         */
        fun build() = NUIProductsParams(
            productIds = productIds,
            systemType = systemType ?: NUIStoreSystemType.Universal,
        )
    }
}

/*
 * Store and billing flow log categories, reported with major "Store" and the constant name as sub,
 * so BILLING logs as Store/BILLING.
 */
package com.callalin.core_ktx.core.log.model

enum class Store: NXPLogCategory {
    CORE,
    VENDOR,
    STAMP,
    BILLING,
    RESTORE,
    DELIVERY,
    PRE_ORDER,
    PROMOTION,
    SDK;

    override val sub: String = this.name
}

/*
 * Operational service log categories, such as notices and FAQ, reported with major "Operate" and
 * the constant name as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Operate : NXPLogCategory {
    CUSTOMER_CENTER,
    FAQ,
    NOTICE,
    BATCH_NOTICE,
    USER_CONSENT_POPUP,
    BASE_PLATE
    ;

    override val sub: String = this.name
}

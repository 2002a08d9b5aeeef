/*
 * Banner and promotion log categories, reported with major "Promotion" and the constant name as
 * sub, so TODAY logs as Promotion/TODAY.
 */
package com.callalin.core_ktx.core.log.model

enum class Promotion: NXPLogCategory {
    SHOW_BANNER,
    GET_BANNER,
    ENDING_BANNER,
    CONDITIONAL_BANNER,
    EVE,
    URL_CALL_SETTINGS,
    TODAY
    ;

    override val sub: String = this.name
}

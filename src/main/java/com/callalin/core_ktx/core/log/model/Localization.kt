/*
 * Localization log categories COUNTRY and LOCALE, reported with major "Localization" and the
 * constant name as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Localization: NXPLogCategory {
    COUNTRY,
    LOCALE;
    override val sub: String = this.name
}

/*
 * Miscellaneous environment log categories, reported with major "Etc" and the constant name as
 * sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Etc: NXPLogCategory {
    IS_HPE_EMULATOR,
    IOS_COMPATIBILITY_MODE,
    ;

    override val sub: String = this.name
}

/*
 * Single Community log category, reported with major "Community" and sub "COMMUNITY".
 */
package com.callalin.core_ktx.core.log.model

enum class Community : NXPLogCategory {
    COMMUNITY,
    ;

    override val sub: String = this.name
}

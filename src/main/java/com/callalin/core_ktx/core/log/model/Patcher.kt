/*
 * Single Patcher log category, reported with major "Patcher" and sub "PATCHER".
 */
package com.callalin.core_ktx.core.log.model

enum class Patcher : NXPLogCategory {
    PATCHER,
    ;

    override val sub: String = this.name
}

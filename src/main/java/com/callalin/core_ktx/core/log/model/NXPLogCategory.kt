/*
 * A two-part log category: major defaults to the implementing class's simple name, and sub
 * defaults to blank.
 */
package com.callalin.core_ktx.core.log.model

interface NXPLogCategory {
    val major get() = this.javaClass.simpleName
    val sub: String get() = ""
}

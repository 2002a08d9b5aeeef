/*
 * Fallback categories: NONE leaves major and sub blank, while COMMON sets major to "COMMON" and
 * leaves sub blank.
 */
package com.callalin.core_ktx.core.log.model

enum class DefaultCategory : NXPLogCategory {
    NONE {
        override val major: String = ""
        override val sub: String = ""
    },
    COMMON {
        override val major: String = this.name
        override val sub: String = ""
    }
}

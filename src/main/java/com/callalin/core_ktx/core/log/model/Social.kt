/*
 * Social platform log categories, reported with major "Social" and the constant name as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Social : NXPLogCategory {
    GAME_CENTER,
    TWITTER,
    FACEBOOK,
    KAKAO,
    ;

    override val sub: String = this.name
}

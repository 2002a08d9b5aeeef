/*
 * Service setup and game info log categories, reported with major "Service" and the constant name
 * as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Service: NXPLogCategory {
    INITIALIZE,
    NPOPTION,
    GAME_INFO,
    GAME_META_FOR_KAKAO;

    override val sub: String = this.name
}

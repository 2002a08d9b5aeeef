package com.callalin.tfdc.extension

/**
 * Account region; code is the value stored as TCUserInfo.userRegion. The declaration order is
 * read as ordinals by the A2S log.
 */
enum class ToyRegion(val code: Int) {
    KRPC(1),
    JPPC(2),
    NONE(0),
    ARENA_WEST(3),
    ARENA_TH(4),
    ARENA_TW(5),
    ARENA_SEA(6);

    companion object {
        /**
         * An unknown code gives NONE.
         */
        fun fromValue(code: Int): ToyRegion = entries.firstOrNull { it.code == code } ?: NONE
    }
}

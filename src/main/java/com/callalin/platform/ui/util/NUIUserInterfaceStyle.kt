package com.callalin.platform.ui.util

/**
 * [NUIUserInterfaceStyle].
 *
 * 해당 파일은 유저가 사용하는 AppCompatDelegate의 Theme 시스템 Relative하기 위해 만들어진 파일입니다.
 *
 */

enum class NUIUserInterfaceStyle {
    SYSTEM,
    LIGHT,
    DARK;

    fun toInt(): Int {
        return when (this) {
            SYSTEM -> 0
            LIGHT -> 1
            DARK -> 2
        }
    }

    companion object {
        /**
         * Must stay the inverse of toInt for stored values; -1 and any other unknown id map to
         * LIGHT.
         */
        fun valueOf(modeId: Int): NUIUserInterfaceStyle {
            return when(modeId) {
                0 -> SYSTEM
                1 -> LIGHT
                2 -> DARK
                else -> LIGHT
            }
        }
    }
}

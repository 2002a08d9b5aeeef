package com.callalin.platform.ui.util

/**
 * Defines the color modes that DesignSystem can handle.
 */
enum class ColorMode {
    /**
     * DAY_NIGHT has no counterpart in NUIColorSystem, which holds only LIGHT and DARK.
     */
    LIGHT, DARK, DAY_NIGHT
}

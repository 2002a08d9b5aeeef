package com.callalin.platform.ui.util

/**
 *
 * NUIColorSystem defines a system of colors that can be used within the UI.
 *
 *
 */
enum class NUIColorSystem {
    /**
     * The Light mode of the color system.
     */
    LIGHT,

    /**
     * The Dark mode of the color system.
     */
    DARK }

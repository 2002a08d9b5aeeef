/*
 * Names three web dialog UI modes; no behavior is attached here.
 */
package com.callalin.platform.ui.web

enum class NUIWebDialogUIMode {
    DEFAULT,
    FLOATING,
    BOTTOM_TOOL_BAR
}

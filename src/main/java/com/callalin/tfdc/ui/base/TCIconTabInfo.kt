/*
 * Minimal contract that TCIconTabAdapter reads to draw a tab. TCIconTabData implements it.
 */
package com.callalin.tfdc.ui.base

/**
 * A tab of TCIconTabAdapter: its title (a string resource id in digits, or the text itself) and its icon (a
 * drawable resource id in digits, or an image URL).
 */
interface TCIconTabInfo {
    val title: String?
    val icon: String?
}

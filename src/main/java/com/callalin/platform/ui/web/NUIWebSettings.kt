/*
 * Layout margins, defaulting to an empty Rect, and a tag that falls back to DEFAULT_WEB_TAG.
 */
package com.callalin.platform.ui.web

import android.graphics.Rect

data class NUIWebSettings(
    var margins: Rect = Rect(),
    var tag: String = DEFAULT_WEB_TAG,
)

private const val DEFAULT_WEB_TAG = "DefaultWeb"

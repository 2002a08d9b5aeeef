package kr.co.callalin.npaccount.web

import android.graphics.Rect

/**
 * The engine's in-app web settings as JSON: the margins around the web view and its tag.
 */
data class NXPWebSettings(
    var margins: Rect = Rect(),
    var tag: String = "DefaultWeb",
)

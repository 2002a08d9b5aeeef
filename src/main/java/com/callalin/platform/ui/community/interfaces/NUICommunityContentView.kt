/*
 * Implementers get the orientation as an Int and lay themselves out to match.
 */
package com.callalin.platform.ui.community.interfaces

/**
 * A tab's content view that lays itself out by the dialog's screen orientation.
 */
interface NUICommunityContentView {
    fun setScreenOrientation(orientation: Int)
}

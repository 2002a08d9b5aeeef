/*
 * The first two calls show and hide the screen's progress indicator, and the third reports whether
 * it is showing.
 */
package com.callalin.platform.ui.interfaces

/**
 * A screen that shows a progress indicator while it waits.
 */
interface NUIProgress {
    fun showProgress()
    fun hideProgress()
    fun isShowingProgress(): Boolean
}

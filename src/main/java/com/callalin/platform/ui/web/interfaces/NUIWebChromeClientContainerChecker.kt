/*
 * Chrome client delegate that can also report whether its container is dismissed.
 */
package com.callalin.platform.ui.web.interfaces

/**
 * A delegate that also tells whether its container is gone, so late page alerts are dropped.
 */
interface NUIWebChromeClientContainerChecker : NUIWebChromeClientDelegate {
    fun didDismiss(): Boolean
}

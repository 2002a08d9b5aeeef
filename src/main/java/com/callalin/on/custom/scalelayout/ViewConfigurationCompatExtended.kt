/*
 * Calls ViewConfiguration.getTouchSlop() when the companion object is initialized and discards the
 * result.
 */
package com.callalin.on.custom.scalelayout

import android.view.ViewConfiguration

class ViewConfigurationCompatExtended {
    companion object {
        init {
            ViewConfiguration.getTouchSlop()
        }
    }
}

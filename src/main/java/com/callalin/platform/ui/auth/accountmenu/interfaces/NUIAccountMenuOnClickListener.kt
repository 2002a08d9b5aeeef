/*
 * Lets callers wire an account menu view's buttons; the general listener may be null, but the
 * close-button listener may not.
 */
package com.callalin.platform.ui.auth.accountmenu.interfaces

import android.view.View

/**
 * An account menu view: its close button goes to one listener, its other buttons to the view's
 * click listener.
 */
interface NUIAccountMenuOnClickListener {
    fun setOnClickListener(listener: View.OnClickListener?)

    fun setCloseButtonClickListener(listener: View.OnClickListener)
}

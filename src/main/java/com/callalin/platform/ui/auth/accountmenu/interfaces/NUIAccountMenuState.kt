/*
 * A state-pattern contract: each implementation builds its own view for the dialog, reacts to back
 * presses and receives the dialog's close-button listener.
 */
package com.callalin.platform.ui.auth.accountmenu.interfaces

import android.view.View
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog

/**
 * One screen of the account menu dialog. The dialog puts the view made by createView on itself
 * and hands back and close events to the state in place.
 */
internal interface NUIAccountMenuState {
    fun createView(dialog: NUIAccountMenuDialog): View

    fun onBackPressed(dialog: NUIAccountMenuDialog)

    /**
     * Valid only after createView.
     */
    fun setCloseButtonClickListener(listener: View.OnClickListener)
}

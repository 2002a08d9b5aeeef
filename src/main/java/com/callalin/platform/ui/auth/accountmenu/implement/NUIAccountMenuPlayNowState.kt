/*
 * Builds the play-now account-menu screen, hides its back button, and sends clicks to a handler
 * that reacts only to the change-account button, by switching the dialog to
 * NUIAccountMenuChangeState. The view is kept in a lateinit field so that close-button and
 * configuration-change calls can reach it. Both calls need createView to have run first.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import android.content.Context
import android.view.View
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuPlayNowView

internal class NUIAccountMenuPlayNowState : NUIAccountMenuState {
    private lateinit var playNowView: NUIAccountMenuPlayNowView

    override fun createView(dialog: NUIAccountMenuDialog): View {
        playNowView = dialog
            .supportLayoutInflater
            .inflate(R.layout.nui_account_menu_play_now, null) as NUIAccountMenuPlayNowView

        playNowView.findViewById<View>(R.id.backBtn)?.visibility = View.INVISIBLE

        playNowView.setOnClickListener { view -> handlePlayNowClick(dialog, view) }
        return playNowView
    }

    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        dialog.dismissDialog()
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        playNowView.setCloseButtonClickListener(listener)
    }

    /**
     * Passes the context on to the view. Like setCloseButtonClickListener, it throws if called
     * before createView has set playNowView.
     */
    fun onConfigurationChanged(context: Context) {
        playNowView.onConfigurationChanged(context)
    }

    companion object {
        /**
         * Clicks with any id other than the change-account button are ignored.
         */
        private fun handlePlayNowClick(dialog: NUIAccountMenuDialog, view: View) {
            when (view.id) {
                R.id.account_menu_playnow_change_account ->
                    dialog.changeState(NUIAccountMenuChangeState())
            }
        }
    }
}

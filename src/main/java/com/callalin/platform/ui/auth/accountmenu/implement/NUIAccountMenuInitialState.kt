/*
 * Builds the starting account-menu screen from a data-binding layout, showing the session's login
 * type and hiding the back button. Clicks go through the companion's handler. The link-account
 * button switches the dialog to NUIAccountMenuChangeState. Sign-out calls the dialog's login
 * delegate, whose result is passed to the dialog's listener before the dialog is dismissed.
 * createView must run before setCloseButtonClickListener or signOut, since both depend on fields
 * it sets.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuInitialView
import com.callalin.platform.ui.databinding.NuiAccountMenuInitialBinding
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener

internal class NUIAccountMenuInitialState : NUIAccountMenuState {
    private lateinit var binding: NuiAccountMenuInitialBinding
    private var listener: NUILegacyListener? = null
    private lateinit var accountMenuDialog: NUIAccountMenuDialog

    override fun createView(dialog: NUIAccountMenuDialog): View {
        val activity: Activity? = dialog.activity
        accountMenuDialog = dialog
        listener = dialog.getToyResultListener()

        binding = DataBindingUtil.inflate<NuiAccountMenuInitialBinding>(
            dialog.supportLayoutInflater,
            R.layout.nui_account_menu_initial, null, false
        )!!

        // INVISIBLE keeps the back button's space in the top container. If the container has no
        // such view, the safe call skips it.
        binding.accountMenuTopContainer.findViewById<View>(R.id.backBtn)?.visibility = View.INVISIBLE


        val root = binding.root as NUIAccountMenuInitialView
        root.setLoginType(NXToySessionManager.getInstance().session.type)
        // The lambda captures the activity read at creation. Sign-out asserts that activity is
        // non-null, so if it was null, clicking the sign-out button throws.
        root.setOnClickListener { view -> handleInitialClick(dialog, this, activity, view) }

        return binding.root
    }

    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        dialog.dismissDialog()
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        (binding.root as NUIAccountMenuInitialView).setCloseButtonClickListener(listener)
    }

    private fun signOut(activity: Activity) {
        // The wrapping listener stands in for the caller's listener, so the dialog is dismissed
        // only after the sign-out result has been passed on.
        accountMenuDialog.loginViewDelegate.signOut(activity, object : NUILegacyListener {
            override fun onResult(result: NXToyResult) {
                listener?.onResult(result)
                accountMenuDialog.dismiss()
            }
        })
    }

    companion object {
        private fun handleInitialClick(
            dialog: NUIAccountMenuDialog,
            state: NUIAccountMenuInitialState,
            activity: Activity?, view: View
        ) {
            when (view.id) {
                R.id.account_menu_etc_link_account_btn ->
                    dialog.changeState(NUIAccountMenuChangeState())

                R.id.account_menu_sign_out_btn ->
                    state.signOut(activity!!)
            }
        }
    }
}

/*
 * Builds the account-menu screen for one login kind and connects a view model's loading flag and
 * login result to the dialog through one shared callback. createView must run first. It stores the
 * dialog, registers the callback on both observables, copies the dialog's login delegate into the
 * model, and inflates the view. A click either asks the model to sign in with LoginTypeBeanfun or
 * switches the dialog to NUIAccountMenuChangeState. When the model's login result turns non-null,
 * the result goes to the dialog's listener and the dialog is dismissed. onDestroyView removes the
 * callback from both observables.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuGamaniaView
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

internal class NUIAccountMenuGamaniaState : NUIAccountMenuState {

    private lateinit var accountMenuDialog: NUIAccountMenuDialog
    private lateinit var gamaniaView: NUIAccountMenuGamaniaView
    private var listener: NUILegacyListener? = null
    private val dialogModel = NUIAccountMenuDialogModel()


    override fun createView(dialog: NUIAccountMenuDialog): View {
        accountMenuDialog = dialog

        // Both observables share one callback, which tells them apart by the identity of the
        // sender. onDestroyView undoes these same two registrations, so any observable added here
        // needs a matching removal there.
        dialogModel.isLoading.addOnPropertyChangedCallback(propertyChangeObserver)
        dialogModel.loginResult.addOnPropertyChangedCallback(propertyChangeObserver)

        dialogModel.loginViewDelegate = accountMenuDialog.loginViewDelegate

        listener = accountMenuDialog.getToyResultListener()
        gamaniaView = dialog
            .supportLayoutInflater
            .inflate(R.layout.nui_account_menu_gamania, null) as NUIAccountMenuGamaniaView

        gamaniaView.setOnClickListener { view -> handleGamaniaClick(view) }


        val nxToySessionData = NXToySessionManager.getInstance().session

        val loginType = NXToyLoginType.LoginTypeGuest

        // Only a guest session bound to Beanfun changes the shown type, to LoginTypeBeanfun's
        // value. Every other case, including an unbound guest, shows the session type as it is.
        gamaniaView.setLoginType(
            if (loginType.value == nxToySessionData.type) {
                when {
                    nxToySessionData.isBindBeanfun -> NXToyLoginType.LoginTypeBeanfun.value
                    loginType.value == nxToySessionData.type -> loginType.value
                    else -> nxToySessionData.type
                }
            } else {
                nxToySessionData.type
            }
        )

        gamaniaView.setIsBindBeanfunAccount(nxToySessionData.isBindBeanfun)

        return gamaniaView
    }

    private fun handleGamaniaClick(view: View) {
        when (view.id) {
            R.id.account_menu_link_beanfun_account_btn -> {
                dialogModel.requestSignIn(
                    accountMenuDialog.activity,
                    NXToyLoginType.LoginTypeBeanfun
                )
            }

            R.id.account_menu_change_account_btn -> {
                accountMenuDialog.changeState(NUIAccountMenuChangeState())
            }
        }
    }

    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Comparing by identity (===) picks out which observable fired, so each cast below
            // matches its own field.
            if (sender === dialogModel.isLoading) {
                val isLoading = (sender as ObservableBoolean).get()
                if (isLoading) {
                    accountMenuDialog.showProgress()
                } else {
                    accountMenuDialog.hideProgress()
                }
            } else if (sender === dialogModel.loginResult) {
                // A null result is ignored, and a non-null one ends the menu through
                // dispatchResult.
                val loginResult = (sender as ObservableField<*>).get() as ToyLoginResult?
                loginResult?.let { dispatchResult(it) }
            }
        }
    }

    /**
     * The result is reported before the dialog is dismissed. A null listener only skips the
     * report, and the dialog still closes.
     */
    fun dispatchResult(result: NXToyResult) {
        listener?.onResult(result)
        accountMenuDialog.dismiss()
    }

    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        dialog.dismissDialog()
    }

    /**
     * Must come after createView, because gamaniaView is lateinit and reading it before inflation
     * throws.
     */
    fun onDestroyView() {
        dialogModel.isLoading.removeOnPropertyChangedCallback(propertyChangeObserver)
        dialogModel.loginResult.removeOnPropertyChangedCallback(propertyChangeObserver)
        gamaniaView.onDestroyView()
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        gamaniaView.setCloseButtonClickListener(listener)
    }
}

/*
 * Shows an account menu dialog whose content comes from a swappable state object. The factory
 * picks the first state from the session's login type and the authentication environment, stores
 * the caller's options in the fragment arguments, and sets the login delegate and result listener.
 * When the activity is created, or when changeState swaps states, the current state builds the
 * content view. The shared progress bar is attached to that view, and the close button is wired to
 * report a user cancel before dismissing. Configuration changes and back presses are forwarded to
 * the current state.
 */
package com.callalin.platform.ui.auth.accountmenu

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuChangeState
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuGamaniaState
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuInitialState
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuPlayNowState
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager

internal class NUIAccountMenuDialog: NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    /**
     * Created once, on first use, then moved between content views as states change, so there is
     * only ever one progress bar.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
            )

            visibility = View.GONE
        }
    }

    companion object {
        internal const val TAG = "NUIAccountMenuDialog"
        internal const val KEY_MEMBERSHIP = "membershipList"
        internal const val KEY_USE_NEXON_CI = "useNexonCI"
        internal const val KEY_INITIAL_STATE = "initialState"
        internal const val KEY_FORMER_LOGIN_TYPE = "loginType"

        fun newInstance(activity: Activity,
                        useMembershipList: List<Int>,
                        formerLoginType: Int,
                        useNexonCI: Boolean = true,
                        loginViewDelegate: NUILoginViewDelegate,
                        resultListener: NUILegacyListener
        ): NUIAccountMenuDialog {

            // Play-now wins over the environment check: a play-now session in the Gamania
            // environment still gets PLAYNOW_STATE, and anything else falls back to GENERAL_STATE.
            val initialState =
                if (NXToyLoginType.LoginTypePlayNow.value == NXToySessionManager.getInstance().session.type) AccountMenuInitialState.PLAYNOW_STATE
                else if (NXPAuthenticationEnvironment.GAMANIA == NXPService.getAuthenticationEnvironment()) AccountMenuInitialState.GAMANIA_STATE
                else AccountMenuInitialState.GENERAL_STATE

            // The list is copied because Bundle.putIntegerArrayList accepts only an ArrayList.
            val membershipArrayList = ArrayList<Int>(useMembershipList)

            val args = Bundle().apply {
                putInt("android:theme", getToyDefaultTheme(activity))
                putIntegerArrayList(KEY_MEMBERSHIP, membershipArrayList)
                putBoolean(KEY_USE_NEXON_CI, useNexonCI)
                // The enum is stored by its string value, which fromString maps back to an entry.
                putString(KEY_INITIAL_STATE, initialState.value)
                putInt(KEY_FORMER_LOGIN_TYPE, formerLoginType)
            }

            return NUIAccountMenuDialog().apply {
                this.arguments = args
                // The when covers every enum entry, so each initial state maps to exactly one
                // state implementation.
                this.accountMenuState = when(initialState) {
                    AccountMenuInitialState.GENERAL_STATE -> { NUIAccountMenuInitialState() }
                    AccountMenuInitialState.PLAYNOW_STATE -> { NUIAccountMenuPlayNowState() }
                    AccountMenuInitialState.GAMANIA_STATE -> { NUIAccountMenuGamaniaState() }
                }
                this.loginViewDelegate = loginViewDelegate
                this.listener = resultListener
            }

        }
    }

    /**
     * These are assigned only in newInstance; reading them on an instance built any other way
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var accountMenuState: NUIAccountMenuState
    private lateinit var listener: NUILegacyListener
    internal lateinit var loginViewDelegate: NUILoginViewDelegate

    /**
     * Holds the view that owns the progress bar, so changeState can detach the bar from it.
     */
    private var currentView: View? = null

    enum class AccountMenuInitialState(val value: String ) {
        GENERAL_STATE("general"),
        PLAYNOW_STATE("playnow"),
        GAMANIA_STATE("gamania");

        companion object {
            /**
             * Maps each value string to its entry; for example, "gamania" gives GAMANIA_STATE,
             * while null or an unknown string gives GENERAL_STATE.
             */
            private val CACHE: Map<String, AccountMenuInitialState> = entries.associateBy { it.value }

            fun fromString(value: String?): AccountMenuInitialState {
                return CACHE[value] ?: GENERAL_STATE
            }
        }
    }

    override fun activityCreated() {
        val dialog = this.dialog
        // If the state's view is not a ViewGroup, the progress bar is not attached and currentView
        // still records that view.
        val view = accountMenuState.createView(this)
        (view as? ViewGroup)?.addView(progressView)

        this.currentView = view
        dialog.setContentView(view)
        accountMenuState.setCloseButtonClickListener { onCloseButton(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only these two state types handle configuration changes; every other state ignores them.
        if (accountMenuState is NUIAccountMenuChangeState) {
            (accountMenuState as NUIAccountMenuChangeState).onConfigurationChanged(activity)
        }
        if (accountMenuState is NUIAccountMenuPlayNowState) {
            (accountMenuState as NUIAccountMenuPlayNowState).onConfigurationChanged(activity)
        }
    }

    override fun onBackPressed() {
        accountMenuState.onBackPressed(this)
    }

    fun changeState(state: NUIAccountMenuState) {
        // The previous state is kept so it can be cleaned up after the new content is installed.
        val destroyState = this.accountMenuState

        this.accountMenuState = state

        val dialog = this.dialog
        // The removal below must come before addView, because Android rejects adding a child that
        // still has a parent.
        val view = accountMenuState.createView(this)

        // Move the progress bar from the previous content view to the new one
        currentView?.let { (it as? ViewGroup)?.removeView(progressView) }
        (view as? ViewGroup)?.addView(progressView)
        this.currentView = view

        dialog.setContentView(view)
        accountMenuState.setCloseButtonClickListener { onCloseButton(it) }

        // Only the Gamania state gets onDestroyView, and only after its replacement view is
        // already showing.
        if(destroyState is NUIAccountMenuGamaniaState) {
            destroyState.onDestroyView()
        }
    }

    fun getToyResultListener(): NUILegacyListener {
        return listener
    }

    /**
     * Sends the listener a USER_CANCEL result with the localized cancel text, an empty third field
     * and the ShowAccountMenu tag, and only then dismisses.
     */
    fun dismissDialog() {
        val localizedContext = NUILocaleManager.localizedContext(this.applicationContext)

        listener.onResult(
            NXToyResult(
                NXToyErrorCode.USER_CANCEL.code,
                localizedContext.getString(com.callalin.platform.ui.R.string.npres_cancel),
                "",
                NXToyRequestTag.ShowAccountMenu.value
            )
        )
        dismiss()
    }

    private fun onCloseButton(view: View) {
        // Only the closeBtn id leads to a dismiss; clicks from any other id are ignored.
        when (view.id) {
            com.callalin.platform.ui.R.id.closeBtn -> { dismissDialog() }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // Returns the fragment's existing view instead of inflating a layout, since the dialog
        // content is set through setContentView in activityCreated and changeState.
        return view
    }
}

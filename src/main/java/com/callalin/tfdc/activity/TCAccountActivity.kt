/*
 * The account screen. It shows the current account state and wires the sign and withdraw buttons
 * to click handlers. The two SDK listeners hide the loading view and, on success only, call
 * requestSdkAuth(null). The auth callbacks then redraw the state. On a failed result only the
 * loading view is hidden, and the screen stays as it was.
 */
package com.callalin.tfdc.activity

import android.os.Bundle
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.TCAccountState
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.databinding.ActivityAccountBinding
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import kr.co.callalin.toy.listener.NPListener

/**
 * 계정 화면. Shows the account state; a guest signs in, a signed-in user signs out, and the
 * account can be withdrawn (a console account is unlinked instead).
 */
class TCAccountActivity : TCSdkActivity<ActivityAccountBinding>(ActivityAccountBinding::inflate) {

    /** Hears the withdrawal: a withdrawn account leaves the screen in the signed-out state. */
    @JvmField
    val unregisterListener = NPListener { result ->
        hideLoading()
        if (result.errorCode == NXToyErrorCode.SUCCESS.code) requestSdkAuth(null)
    }

    /** Hears the unlink of a console account. */
    @JvmField
    val serviceListener = NPListener { result ->
        hideLoading()
        if (result.errorCode == NXToyErrorCode.SUCCESS.code) requestSdkAuth(null)
    }

    override fun isCacheEnabled(): Boolean = true

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.content.appBarTitle.setText(R.string.account)
        binding.content.appBarBack.setOnClickListener(FinishClickListener(this, 0))
        // The sign button's handler also gets the binding. The withdraw button's handler gets only
        // the activity.
        binding.signButton.setOnClickListener(AccountClickHandler(binding, this))
        binding.withdrawButton.setOnClickListener(AccountClickHandler(this))
        showAccountState()
    }

    /** A console account can only be unlinked from this app, not withdrawn. */
    fun isAccountResetRequired(): Boolean = TCPref.getUserInfo()?.isConsoleLogin == true

    private fun showAccountState() {
        val state = TCAuthManager.getInstance().getAccountState()
        binding.accountText.text = state.name
        // GUEST and NotLogin both show the sign-in label. Every other state shows sign out.
        binding.signButton.setText(if (state == TCAccountState.GUEST || state == TCAccountState.NotLogin) R.string.checkin_sign_in else R.string.account_sign_out)
        // Withdrawal is enabled only when user info is stored, whatever the shown state.
        binding.withdrawButton.isEnabled = TCPref.getUserInfo() != null
    }

    /**
     * The arguments are ignored. Any auth change, successful or not, just redraws the state from
     * the auth manager.
     */
    override fun onAuthStatusChanged(userInfo: TCUserInfo?, isSuccess: Boolean, isNewUser: Boolean) {
        hideLoading()
        showAccountState()
    }

    override fun onAuthRequired() {
        hideLoading()
        showAccountState()
    }
}

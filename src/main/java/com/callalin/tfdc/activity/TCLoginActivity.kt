/*
 * Runs the login screen. Each onStart asks for the app version, and that callback starts
 * LoginServiceAction(0), which networkListener also runs on reconnect. Button taps go through
 * LoginClickHandler(1), and a successful auth status with user info goes through
 * LoginClickHandler(0); any other status re-enables the button.
 */
package com.callalin.tfdc.activity

import android.os.Bundle
import com.callalin.tfdc.activity.base.SdkInitState
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.databinding.ActivityLoginBinding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.network.NXNetworkDetectListener
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.pref.data.TCUserInfo

/**
 * 로그인 화면입니다. 네트워크가 있으면 SDK 를 초기화하고, 로그인이 끝나면 메인으로 넘어갑니다.
 */
class TCLoginActivity : TCSdkActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {

    /**
     * The last SDK initialisation result; LoginServiceAction initialises only until it is ready.
     */
    var sdkInitState: SdkInitState? = null

    val networkListener = object : NXNetworkDetectListener {
        override fun onNetworkConnected() {
            // Skipped once the screen is finishing.
            runOnUiThread { if (!isFinishing) LoginServiceAction(this@TCLoginActivity, 0).invoke() }
        }

        override fun onNetworkDisconnected() {
            // The button is disabled on a network loss only before any SDK init result; after one,
            // it keeps its state.
            runOnUiThread { if (sdkInitState == null) setLoginEnabled(false) }
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.loginButton.setOnSafeClickListener { LoginClickHandler(this, 1).invoke(it) }
    }

    override fun onStart() {
        super.onStart()
        // The SDK starts once the app version has been asked (its reply is not read here).
        TCAppApi.getAppVersion(ArcheInfoResultCallback(LoginServiceAction(this, 0), 1))
    }

    override fun onDestroy() {
        // Removing the listener keeps a reconnect from acting on a destroyed screen.
        NXNetworkDetector.getInstance().listeners.remove(networkListener)
        super.onDestroy()
    }

    fun setLoginEnabled(enabled: Boolean) {
        binding.loginButton.isEnabled = enabled
    }

    /**
     * The user info that the game SDK's start broadcasts: a signed-in user goes on to the main screen.
     */
    override fun onAuthStatusChanged(userInfo: TCUserInfo?, isSuccess: Boolean, isNewUser: Boolean) {
        if (isSuccess && userInfo != null) {
            LoginClickHandler(this, 0).invoke(userInfo)
        } else {
            // A failed or empty result leaves the user here with the button usable again.
            setLoginEnabled(true)
        }
    }
}

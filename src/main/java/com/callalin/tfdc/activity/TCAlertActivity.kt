/*
 * A full-screen alert that reads its message and its type from the intent extras. Both the confirm
 * button and the back button go through ActivityActionHandler in mode 1, which acts on alertType.
 * showAlert only ever sends type -1 or 1.
 */
package com.callalin.tfdc.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.databinding.ActivityAlertBinding
import com.callalin.tfdc.extension.setOnSafeClickListener

/**
 * 전체 화면 알림입니다. 확인(또는 뒤로 가기)은 [alertType] 에 따라 앱을 끝내거나(-1), 화면들을 닫거나(1),
 * 로그아웃 후 로그인 화면으로 갑니다(2).
 */
class TCAlertActivity : TCSdkActivity<ActivityAlertBinding>(ActivityAlertBinding::inflate) {

    companion object {
        const val EXTRA_MESSAGE = "extra_message"
        const val EXTRA_ALERT_TYPE = "extra_alert_type"

        /**
         * Shows [message] over the app; [finishApp] ends the app on confirm, else only the screens close.
         */
        fun showAlert(activity: Activity, message: String, finishApp: Boolean) {
            activity.startActivity(
                Intent(activity, TCAlertActivity::class.java)
                    .putExtra(EXTRA_MESSAGE, message)
                    .putExtra(EXTRA_ALERT_TYPE, if (finishApp) -1 else 1)
            )
        }
    }

    /**
     * Defaults to 1. onInitView also uses 1 when the intent has no type extra.
     */
    var alertType = 1

    override fun onInitView(savedInstanceState: Bundle?) {
        alertType = intent.getIntExtra(EXTRA_ALERT_TYPE, 1)
        binding.messageText.text = intent.getStringExtra(EXTRA_MESSAGE)
        // The confirm click passes the clicked view, while back passes null, so the handler must
        // accept both.
        binding.confirmButton.setOnSafeClickListener { ActivityActionHandler(this, 1).invoke(it) }
        // A callback that is enabled from the start takes over back presses, so back never simply
        // finishes this screen and always runs the alert's action.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ActivityActionHandler(this@TCAlertActivity, 1).invoke(null)
            }
        })
    }
}

/*
 * Shows the permission notice once and then hands off to the login screen, keeping a flag in the
 * global preferences so later launches skip straight through.
 */
package com.callalin.tfdc.activity

import android.content.Intent
import android.os.Bundle
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.ActivityPermissionBinding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.pref.TCGlobalPref

/**
 * 앱이 쓰는 권한 안내 화면입니다. 한 번 확인하면 다음부터는 바로 로그인으로 넘어갑니다.
 */
class TCPermissionActivity : TCBaseActivity<ActivityPermissionBinding>(ActivityPermissionBinding::inflate) {

    companion object {
        /**
         * The login screen, started by name: it is built on the account SDK's activity base.
         */
        const val LOGIN_ACTIVITY = "com.callalin.tfdc.activity.TCLoginActivity"
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // A missing preferences object or a missing key counts as not yet viewed, so the notice
        // shows.
        if (TCGlobalPref.getInstance().getPreferences()?.getBoolean("viewed_permission", false) == true) {
            moveToLogin()
            return
        }
        binding.confirmButton.setOnSafeClickListener {
            // The flag is stored before leaving, so the next launch takes the early return above.
            TCGlobalPref.getInstance().put("viewed_permission", true, null)
            moveToLogin()
        }
    }

    private fun moveToLogin() {
        val next = Intent().setClassName(this, LOGIN_ACTIVITY)
        // The incoming data and extras are copied, so whatever started this screen reaches the
        // login screen unchanged.
        intent?.data?.let { next.data = it }
        intent?.extras?.let { next.putExtras(it) }
        startActivity(next)
        // Finished so that going back from login does not return here.
        finish()
    }
}

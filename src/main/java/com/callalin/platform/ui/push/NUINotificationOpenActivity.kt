/*
 * A transparent trampoline: each start hands the activity's intent to
 * NUINotificationActionProcessor and finishes at once, so it never stays on screen.
 */
package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * 알림을 클릭했을때 열리는 transparent activity
 */
class NUINotificationOpenActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        NUINotificationActionProcessor.processFromContext(this, intent)
        finish()
    }

    override fun onNewIntent(intent:Intent){
        super.onNewIntent(intent)
        val intent = getIntent()
        NUINotificationActionProcessor.processFromContext(this, intent)
        finish()
    }
}

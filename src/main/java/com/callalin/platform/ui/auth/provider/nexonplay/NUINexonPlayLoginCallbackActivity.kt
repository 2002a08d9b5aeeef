/*
 * A transparent activity that receives the login redirect, converts its Uri with
 * NUINexonPlayDataHandler, and broadcasts the resulting Bundle inside the process under
 * KEY_BROADCAST_ACTION in the extra "bundle". It then finishes at once. onCreate and onNewIntent
 * both run the same handleLoginResult path.
 */
package com.callalin.platform.ui.auth.provider.nexonplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.R

internal class NUINexonPlayLoginCallbackActivity : Activity() {
    /**
     * Set in onCreate before the first handleLoginResult call, which onNewIntent also relies on.
     */
    private lateinit var dataHandler: NUINexonPlayDataHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToyLog.dd("onCreate(), hashcode: ${this@NUINexonPlayLoginCallbackActivity.hashCode()}")

        setTheme(R.style.ToyTheme_AppCompat_Translucent_NoActionBar_Fullscreen)
        dataHandler = NUINexonPlayDataHandler()
        handleLoginResult()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ToyLog.dd("onNewIntent(), hashcode: ${this@NUINexonPlayLoginCallbackActivity.hashCode()}")

        handleLoginResult()
    }

    private fun handleLoginResult() {
        // A missing intent or missing Uri yields a Bundle that carries only the error flag, so a
        // broadcast is still sent.
        val loginResultBundle = intent?.data?.let {
            dataHandler.createLoginResult(it)
        } ?: bundleOf(
            NUINexonPlayDataHandler.KEY_RESPONSE_ERROR to true
        ).also {
            ToyLog.e(Authentication.AUTHENTICATION, "onNewIntent was called, but there was no data bundle.")
        }

        Intent().apply {
            action = NUINexonPlayDataHandler.KEY_BROADCAST_ACTION
            putExtra("bundle", loginResultBundle)
            // LocalBroadcastManager delivers only within this process, so the receiver must
            // register for this action to get the result.
            LocalBroadcastManager.getInstance(this@NUINexonPlayLoginCallbackActivity).sendBroadcast(this)
        }
        // Finishes after every result, success or error, so the activity never stays on screen.
        finish()
    }
}

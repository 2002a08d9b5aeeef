/*
 * Drives the app's startup and records its step in the shared introState. startIntro checks for
 * any network, waiting on NXNetworkDetector if there is none, and then asks for the app version. A
 * newer version leads to showUpdatePrompt; otherwise, or after the prompt, requestStartupData asks
 * for app meta and splash together. The splash handling reaches the running intro through the
 * companion's weak reference, and moveToNext then opens the permission screen and finishes this
 * one.
 */
package com.callalin.tfdc.activity

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import com.callalin.tfdc.BuildConfig
import com.callalin.tfdc.R
import com.callalin.tfdc.StartupCallback
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.ActivityIntroBinding
import com.callalin.tfdc.extension.moveToActivity
import com.callalin.tfdc.network.NXNetworkDetectListener
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.data.TCAppVersionData
import com.callalin.tfdc.pref.TCGlobalPref
import com.callalin.tfdc.util.NXFileUtils
import com.callalin.tfdc.util.NXLog
import com.callalin.tfdc.util.NXTimeUtil
import java.io.File
import java.lang.ref.WeakReference

/**
 * 앱의 시작 화면입니다. 네트워크와 앱 버전을 확인하고 앱 메타와 스플래시를 받은 뒤 권한 안내로 넘어갑니다.
 */
class TCIntroActivity : TCBaseActivity<ActivityIntroBinding>(ActivityIntroBinding::inflate) {

    companion object {
        const val STATE_NONE = 0
        const val STATE_NETWORK_ERROR = 1
        const val STATE_VERSION_CHECK = 2
        const val STATE_UPDATE_REQUIRED = 3
        const val STATE_SPLASH = 4
        const val STATE_DONE = 5

        /** Until when an optional update is not asked (DialogDismissClickListener(3) stores it). */
        const val OPTIONAL_UPDATE_CHECK_TIME = "app_optional_update_check_time"

        /**
         * The step the running intro is at.
         */
        @JvmField
        var introState = STATE_NONE

        /**
         * A weak reference, so the static field does not hold a finished activity. onDestroy
         * clears it only if it still points at this instance, so a newer intro stays hooked.
         */
        private var current: WeakReference<TCIntroActivity>? = null

        /**
         * Called when the splash reply has been handled (StartupCallback): the intro waiting for it moves on.
         */
        @JvmStatic
        fun onSplashChecked(state: Int) {
            // Any other state is ignored; for example, a late call after moveToNext has set
            // STATE_DONE does nothing.
            if (state == STATE_SPLASH) current?.get()?.moveToNext()
        }

        /**
         * True if [required] is a higher dotted version than [installed].
         */
        fun isNewerVersion(required: String?, installed: String): Boolean {
            // Parts that are missing or not numeric count as 0, and a null required version is
            // never newer.
            val r = required?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: return false
            val i = installed.split(".").map { it.toIntOrNull() ?: 0 }
            // "1.10" against "1.9" gives 10-9 > 0, so it is newer; "1.2" against "1.2.0" compares
            // 0-0 on the third part and returns false.
            for (n in 0 until maxOf(r.size, i.size)) {
                val diff = r.getOrElse(n) { 0 } - i.getOrElse(n) { 0 }
                if (diff != 0) return diff > 0
            }
            return false
        }
    }

    private val networkListener = object : NXNetworkDetectListener {
        override fun onNetworkConnected() {
            runOnUiThread {
                // Only a screen waiting on the network restarts; a reconnect at any later step
                // does nothing.
                if (introState == STATE_NETWORK_ERROR && !isFinishing) startIntro()
            }
        }

        override fun onNetworkDisconnected() {
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        current = WeakReference(this)
        // If splash_logo.png exists in the files dir, it replaces the layout's logo image.
        File(NXFileUtils.getFileDir(), "splash_logo.png").takeIf { it.exists() }?.let {
            binding.logoImage.setImageBitmap(BitmapFactory.decodeFile(it.path))
        }
        startIntro()
    }

    override fun onDestroy() {
        // Unregisters the listener that startIntro may have added, so a reconnect cannot restart a
        // destroyed screen.
        NXNetworkDetector.getInstance().listeners.remove(networkListener)
        if (current?.get() === this) current = null
        super.onDestroy()
    }

    private fun startIntro() {
        val detector = NXNetworkDetector.getInstance()
        // With no transport, both the retry button and a reconnect lead back to startIntro.
        if (!detector.hasAnyTransport()) {
            introState = STATE_NETWORK_ERROR
            showAlert(
                message = getString(R.string.tc_intro_network_error),
                confirmText = getString(R.string.tc_intro_retry),
                onConfirm = { startIntro() }
            )
            detector.addListener(networkListener)
            return
        }
        // Closes the network alert if a reconnect arrives while it is still open.
        currentDialog?.dismiss()
        currentDialog = null
        introState = STATE_VERSION_CHECK
        TCAppApi.getAppVersion { success, code, data, _ ->
            NXLog.debug("##### appVersion : $success, $code, $data")
            val version = data?.appVersionInfo
            // The prompt shows for a newer version when forceUpdate is true or null, or when the
            // time stored under OPTIONAL_UPDATE_CHECK_TIME has passed. A failed reply or a version
            // that is not newer goes straight on.
            if (success && version != null && isNewerVersion(version.appVersion, BuildConfig.VERSION_NAME) &&
                (version.forceUpdate != false || NXTimeUtil.getCurrentTime() > TCGlobalPref.getInstance().getLong(OPTIONAL_UPDATE_CHECK_TIME, 0L))) {
                showUpdatePrompt(version)
            } else {
                requestStartupData()
            }
        }
    }

    /**
     * A forced update leaves only the update (Play's, or the store page); otherwise the user may go on with this
     * version, or put it off.
     */
    private fun showUpdatePrompt(version: TCAppVersionData) {
        introState = STATE_UPDATE_REQUIRED
        // A null forceUpdate counts as forced, as in startIntro.
        val forced = version.forceUpdate != false
        showAlert(
            message = getString(R.string.tc_intro_update_message, version.appVersion),
            hasCancel = !forced,
            confirmText = getString(R.string.tc_intro_update),
            onConfirm = {
                startAppUpdate()
                if (forced) finishAffinity() else requestStartupData()
            },
            onCancel = {
                // Later: an optional update is not asked again before the end of the day after tomorrow.
                currentDialog?.let { DialogDismissClickListener(3).onClick(it, DialogInterface.BUTTON_NEGATIVE) }
                requestStartupData()
            }
        )
    }

    private fun requestStartupData() {
        introState = STATE_SPLASH
        // Both replies come back through StartupCallback; onSplashChecked moves on only while
        // introState is STATE_SPLASH, which is set just above.
        TCAppApi.getAppMeta(StartupCallback(0))
        TCAppApi.getSplash(StartupCallback(1))
    }

    private fun moveToNext() {
        // A screen that is already finishing does not open the next screen a second time.
        if (isFinishing) return
        introState = STATE_DONE
        moveToActivity(TCPermissionActivity::class.java, intent)
        // Finishing right after the start keeps the intro out of the back stack.
        finish()
    }
}

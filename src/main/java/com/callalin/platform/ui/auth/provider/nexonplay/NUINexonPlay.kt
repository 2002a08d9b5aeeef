/*
 * Signs the user in through an external companion app reached by custom URI schemes, and serves
 * the result both to the listener-based NPAuthPlugin API and to NXPSignIn. login checks which
 * schemes resolve and shows a store popup when the app is missing or too old. Otherwise it
 * suspends in doNexonPlayLogin until a local broadcast, a return to the foreground or a failed
 * launch settles the outcome. signIn wraps login and turns its Bundle into provider authentication
 * info plus a log event. The receiver, lifecycle observer and pending cancel job are instance
 * fields shared by doNexonPlayLogin, its callbacks and unregisterReceiver.
 */
package com.callalin.platform.ui.auth.provider.nexonplay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.auth.model.NXPProxyProviderAuthenticationInfo
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin

/**
 * The constructor parameter is only passed to NPAuthPlugin, so the applicationContext read in
 * later methods is the base class member, used for localized strings and the app name.
 */
class NUINexonPlay(applicationContext: Context) : NPAuthPlugin(applicationContext), NXPSignIn {

    /**
     * Assigned on each doNexonPlayLogin call and read only by unregisterReceiver, so a new login
     * replaces the earlier reference.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    private var lifecycleObserver: NXPProcessLifecycleObserver? = null
    /**
     * Delayed cancel scheduled on resume; a pause before it fires cancels it, so a brief return to
     * the foreground does not end the login.
     */
    private var pendingCancelJob: Job? = null

    override fun login(activity: Activity, listener: NPAuthListener?) {
        // Runs on the main thread because the flow shows dialogs, starts activities and suspends.
        // Two probes pick the path: no handler for NEXON_PLAY_BASE_URI means the app is absent,
        // while a base handler without one for NEXON_PLAY_LOGIN_URI means the installed version
        // cannot log in.
        MainScope().launch {
            // 넥슨플레이 미설치 -> 마켓 이동
            if (activity.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("$NEXON_PLAY_BASE_URI")), PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                // 넥슨플레이 로그인을 지원하지 않는 버전
                if (activity.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("$NEXON_PLAY_LOGIN_URI")), PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    showMoveToMarketPopup(activity, R.string.npres_login_nexonplay_incompatible_version, listener)
                    return@launch
                }

                // Suspends until the external app answers by broadcast, the user returns without
                // an answer, or the launch fails.
                val (code, result) = doNexonPlayLogin(activity)

                if (code == AuthErrorCode.Success.value) {
                    // Renames the raw result keys to the ones signIn reads, and loginType arrives
                    // as text but is stored as an Int: requestId "r1", token "t", loginType "3"
                    // become KEY_ID "r1", KEY_ACCESSTOKEN "t", loginType 3.
                    listener?.onResult(code, "", bundleOf().apply {
                        result.getString("requestId")?.let { this.putString("KEY_ID", it) }
                        result.getString("token")?.let { this.putString("KEY_ACCESSTOKEN", it) }
                        result.getString(KEY_LOGIN_TYPE)?.let { this.putInt(KEY_LOGIN_TYPE, it.toInt()) }
                        result.getString("email")?.let { this.putString("KEY_EMAIL", it) }
                    })
                } else {
                    // Any non-success code, including UserCancel from doNexonPlayLogin, reaches
                    // the listener with the localized login-cancel text and no data.
                    listener?.onResult(code, NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_logincancel), Bundle.EMPTY)
                }
            } else {
                showMoveToMarketPopup(activity, R.string.npres_login_nexonplay_not_installed, listener)
            }
        }
    }

    override fun getProviderCode(): Int = NXToyLoginType.LoginTypeNexonPlay.value

    override fun getServiceName(): String = SERVICE_NAME

    /**
     * Reports success without checking anything, in line with isConnected returning true.
     */
    override fun isConnect(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(AuthErrorCode.Success.value, "", null)
    }

    /**
     * Always hands back an empty access token; the real token is only delivered through login.
     */
    override fun getAccessToken(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(AuthErrorCode.Success.value, "", Bundle().apply {
            putString("KEY_ACCESSTOKEN", "")
        })
    }

    /**
     * getUserInfo and logout both answer with the success code, the text "not supported" and an
     * empty Bundle, so the code alone does not tell them apart from real success.
     */
    override fun getUserInfo(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(AuthErrorCode.Success.value, "not supported", Bundle.EMPTY)
    }

    override fun getFriends(applicationContext: Context?, nextPage: Boolean, listener: NPAuthFriendsListener?) {
        listener?.onResult(90200, "not supported", false, null)
    }

    override fun logout(applicationContext: Context?, listener: NPAuthListener?) {
        listener?.onResult(AuthErrorCode.Success.value, "not supported", Bundle.EMPTY)
    }

    // NXPSignIn 구현
    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        // Adapts the NPAuthListener result for NXPProviderAuthenticationListener; login works
        // asynchronously, so signIn returns before either callback fires.
        login(activity, NPAuthListener { code: Int, errorDetail: String, result: Bundle? ->
            if (AuthErrorCode.Success.value != code) {
                listener.onFailure(NXPAuthError(code, errorDetail, ""))
            } else {
                val requestId = result?.getString("KEY_ID") ?: ""
                val accessToken = result?.getString("KEY_ACCESSTOKEN") ?: ""
                // Bundle.getInt yields 0 for a missing key, so LoginTypeNotLogined is used only
                // when the whole Bundle is null.
                val loginType = result?.getInt("loginType") ?: NXToyLoginType.LoginTypeNotLogined.value
                val email = result?.getString("KEY_EMAIL") ?: ""

                // The provider code is fixed to LoginTypeNexonPlay, while the login type reported
                // by the external app becomes the proxy's enum login type.
                val authInfo = NXPProviderAuthenticationInfo(
                    NXToyLoginType.LoginTypeNexonPlay.getValue(),
                    requestId,
                    accessToken.toCharArray(),
                    email
                )

                val proxyAuthInfo = NXPProxyProviderAuthenticationInfo(
                    authInfo,
                    NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)
                )

                // Logs the delivery with the service id and the reported login type before the
                // success callback.
                val sid = NXPApplicationConfigManager.getInstance().serviceId
                NXPNXLog.sendNXLog("TOY_NXPlay_Login_NXPlay_AuthToken_Deliver", mapOf(
                    "targettoyserviceid" to sid, "memtype" to loginType.toString()
                ).let { map ->
                    NXPJsonUtil.toJsonString(map)
                })

                listener.onSuccess(proxyAuthInfo)
            }
        })
    }

    override fun isConnected(): Boolean = true

    // 넥슨플레이 로그인
    private suspend fun doNexonPlayLogin(activity: Activity): Pair<Int, Bundle> {
        // Three paths resume this continuation: the broadcast receiver, the delayed cancel after a
        // resume, and a failed startActivity.
        val result: Pair<Int, Bundle> = suspendCancellableCoroutine { continuation ->
            // 넥슨플레이에서 뒤로가기 버튼을 눌렀을때 여기 onResume 에서 취소 처리를 함.
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    ToyLog.dd("onReceive Result by broadcast receiver when doNexonPlayLogin.")

                    // A missing "bundle" extra, or one whose error flag is true, counts as a user
                    // cancel with an empty Bundle.
                    getLoginResult(intent)?.let { bundle ->
                        continuation.safeResume(Pair(AuthErrorCode.Success.value, bundle))
                    } ?: continuation.safeResume(Pair(AuthErrorCode.UserCancel.value, bundleOf()))
                }
            }.also {
                // The action is this class's fully qualified name, so only local broadcasts sent
                // with that action reach the receiver.
                LocalBroadcastManager.getInstance(activity).registerReceiver(it, IntentFilter(NUINexonPlay::class.java.name))
            }

            // Lifecycle
            lifecycleObserver = object : NXPProcessLifecycleObserver() {
                // Coming back from the external app without a result, as with the back button,
                // fires onResume; the 500 ms delay gives a result broadcast time to resume first.
                override fun onResume() {
                    ToyLog.dd("onResume when doNexonPlayLogin.")
                    pendingCancelJob = MainScope().launch {
                        delay(500)
                        continuation.safeResume(Pair(AuthErrorCode.UserCancel.value, bundleOf()))
                    }
                }

                // A pause within that delay, such as the process going to the background again,
                // drops the scheduled cancel.
                override fun onPause() {
                    ToyLog.dd("onPause when doNexonPlayLogin.")
                    pendingCancelJob?.cancel()
                    pendingCancelJob = null
                }
            }.also {
                NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(it)
            }

            val nexonPlayLoginUri = createNexonPlayLoginUri()
            ToyLog.dd("NexonPlay Login Uri = $nexonPlayLoginUri")

            Intent(Intent.ACTION_VIEW, nexonPlayLoginUri).also {
                try {
                    // If no activity handles the URI or the launch throws, the login ends at once
                    // as a user cancel.
                    activity.startActivity(it)
                } catch (e: Exception) {
                    ToyLog.dd("NUINexonPlayLoginActivity startActivity() Fail, hashcode: ${hashCode()}, error: ${e.message}")
                    continuation.safeResume(Pair(AuthErrorCode.UserCancel.value, bundleOf()))
                }
            }
        }

        // Runs only after resumption, detaching the receiver and observer so they do not stay
        // registered once this login has finished.
        unregisterReceiver(activity)

        return result
    }

    private fun createNexonPlayLoginUri(): Uri {
        // Example: appId "abc" gives callbackScheme "abc.nexonplaylogin"; with no valid session,
        // platformUserID is sent as an empty string.
        return Uri.parse(NEXON_PLAY_LOGIN_URI).buildUpon().apply {
            appendQueryParameter("landingUrl", "appauth")
            appendQueryParameter(KEY_PLATFORM_USER_ID, findCurrentPlatformUserId() ?: "")
            appendQueryParameter(KEY_CALLBACK_SCHEME, NXToyCommonPreferenceController.getInstance().appId + ".$NEXON_PLAY_LOGIN_HOST")
            appendQueryParameter(KEY_GID, NXPApplicationConfigManager.getInstance().serviceId)
            appendQueryParameter(KEY_APP_NAME, NXApplicationUtil.getApplicationName(applicationContext))
            appendQueryParameter(KEY_APP_ICON_URL, NXPService.getAppAppAuthLoginIconUrl())
        }.build()
    }

    /**
     * Returns nexonSn as text only for a valid session with a positive number; a null session, a
     * null number, zero or a negative value gives null.
     */
    private fun findCurrentPlatformUserId(): String? {
        val session = NXToySessionManager.getInstance().validSession
        if (session != null) {
            val nexonSn = session.nexonSn
            if (nexonSn != null && nexonSn > 0) {
                return nexonSn.toString()
            }
        }
        return null
    }

    private fun getLoginResult(intent: Intent?): Bundle? {
        return intent?.getBundleExtra("bundle")?.let {
            // The error flag is read with getBoolean, so a missing flag counts as false and the
            // Bundle is returned as the result.
            if (!it.getBoolean("error")) it else null
        }
    }

    /**
     * Each path out of this dialog ends the login with a cancel-type code; no path reports
     * success.
     */
    private fun showMoveToMarketPopup(
        activity: Activity,
        stringResourceId: Int,
        listener: NPAuthListener?
    ): Unit {
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)
        val message = localizedContext.getString(stringResourceId)
        val alertDialog = NUIAlertDialog(activity).also {
            it.setMessage(message)
            it.setPositiveButton(localizedContext.getString(R.string.confirm)) { _ ->
                val marketIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(NEXON_PLAY_MARKET_URL)
                    `package` = "com.android.vending"
                }

                try {
                    activity.startActivity(marketIntent)
                } catch (e: Exception) {
                    ToyLog.d(Authentication.AUTHENTICATION, "Failed to start NexonPlay market page. error:$e")
                }

                // Sent whether or not the store opened, with a message asking the user to retry
                // sign-in after installing.
                listener?.onResult(
                    AuthErrorCode.CanceledDueToNexonPlayAppInstall.value,
                    localizedContext.getString(R.string.npres_retry_signin_message),
                    Bundle.EMPTY
                )
            }
            // The negative button and cancelling the dialog report the same code and message.
            it.setNegativeButton(localizedContext.getString(R.string.npres_cancel)) { _ ->
                listener?.onResult(
                    AuthErrorCode.CanceledNexonPlayAppInstall.value,
                    localizedContext.getString(R.string.npres_logincancel),
                    Bundle.EMPTY
                )
            }
            it.setOnCancelListener { _ ->
                listener?.onResult(
                    AuthErrorCode.CanceledNexonPlayAppInstall.value,
                    localizedContext.getString(R.string.npres_logincancel),
                    Bundle.EMPTY
                )
            }
        }
        alertDialog.show()
    }

    /**
     * Removes the receiver and observer stored by the latest doNexonPlayLogin; the fields keep
     * their references afterwards.
     */
    private fun unregisterReceiver(activity: Activity) {
        broadcastReceiver?.let { broadcaseReceiver ->
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcaseReceiver)
        }
        lifecycleObserver?.let { observer ->
            NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(observer)
        }
    }

    companion object {
        private const val SERVICE_NAME = "nexonplay"

        private const val NEXON_PLAY_BASE_URI = "nexonplay://game"
        /**
         * Appended after a dot to the app id to form the callbackScheme query parameter.
         */
        private const val NEXON_PLAY_LOGIN_HOST = "nexonplaylogin"
        /**
         * A handler for this scheme marks an installed app that can log in; it is also the base of
         * the URI built in createNexonPlayLoginUri.
         */
        private const val NEXON_PLAY_LOGIN_URI = "nxappauth://game"
        private const val NEXON_PLAY_MARKET_URL = "https://play.google.com/store/apps/details?id=com.callalin.nxplay"

        private const val KEY_PLATFORM_USER_ID = "platformUserID"
        private const val KEY_CALLBACK_SCHEME = "callbackScheme"
        private const val KEY_GID = "gid"
        private const val KEY_APP_NAME = "appName"
        private const val KEY_APP_ICON_URL = "appIconUrl"
        private const val KEY_LANDING_URL = "landingUrl"
        private const val KEY_LOGIN_TYPE = "loginType"
    }
}

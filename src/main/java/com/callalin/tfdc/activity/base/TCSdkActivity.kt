package com.callalin.tfdc.activity.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import com.callalin.platform.ui.community.CommunityActionHandler
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.a2s.NXA2SLog
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.extension.sendExtendBroadcast
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCGameMetaMasteryRankData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.util.NXLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.push.NPPushInitializeListener
import kr.co.callalin.npaccount.push.NPPushInitializeResult

/**
 * Both actions are registered in onCreate and dispatched by _receiver. sendUserInfoBroadcast sends
 * the first one, sendSignOutBroadcast the second.
 */
private const val ACTION_GET_USER_INFO = "com.callalin.tfdc.GET_USER_INFO"
private const val ACTION_SIGN_OUT = "com.callalin.tfdc.SIGN_OUT"

/**
 * Intent 에 담긴 사용자 정보를 가져옵니다.
 */
private fun Intent.getUserInfo(): TCUserInfo? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The typed overload exists from API 33. Below that the untyped call is cast, which yields
        // null when the extra is absent.
        getSerializableExtra("userInfo", TCUserInfo::class.java)
    } else {
        getSerializableExtra("userInfo") as TCUserInfo?
    }

/**
 * SDK 를 이용하는 Activity 에서 사용되는 기본 기능들이 구현된 클래스입니다.
 */
open class TCSdkActivity<B : ViewBinding>(factory: (LayoutInflater, ViewGroup?, Boolean) -> B) :
    TCCacheActivity<B>(factory), TCAuthStatusChangeListener {
    /**
     * NPAccount 인스턴스를 가져옵니다.
     */
    val npAccount: NPAccount by lazy {
        // This is created once per activity on first access, with the application context so the
        // SDK does not hold the activity.
        NPAccount.init(applicationContext)
    }

    /**
     * This is cancelled in onDestroy so setup work does not outlive the activity.
     */
    var setupJob: Job? = null

    override fun onInitView(savedInstanceState: Bundle?) {
    }

    /**
     * 캐시 사용 여부를 설정합니다.
     *
     * @return true : 캐시 사용, false : 캐시 사용하지 않음
     */
    override fun isCacheEnabled(): Boolean {
        // Only the account screen (TCAccountActivity) uses the cache; it overrides this.
        return false
    }
    /**
     * SDK 배너를 체크합니다.
     */
    protected fun checkSdkBanner(
        bannerType: SdkBannerType,
        sdkBannerResultListener: ((success: Boolean, setupFinished: Boolean) -> Unit)?
    ) {
        // Once isMainBannerChecked is set, the Main banner is not fetched again. The caller gets
        // success=true, setupFinished=false immediately. Other banner types are fetched every
        // time.
        if (TCApplication.GsSdkInfo.isMainBannerChecked && bannerType == SdkBannerType.Main) {
            NXLog.debug("checkSdkBanner already requested. bannerType : $bannerType")
            sdkBannerResultListener?.invoke(true, false)
        } else {
            npAccount.getPromotion(
                this,
                bannerType.code,
                @Suppress("UNCHECKED_CAST")
                SdkResultListener(bannerType, this, sdkBannerResultListener as ((Any?, Any?) -> Any?)?, 0)
            )
        }
    }
    /**
     * 배너를 보여줍니다.
     */
    protected fun showMainBanner(sdkBannerResultListener: ((success: Boolean, setupFinished: Boolean) -> Unit)?) {
        checkSdkBanner(SdkBannerType.Main, sdkBannerResultListener)
    }
    /**
     * 게임 계정 정보를 가져옵니다.
     */
    protected fun getGameAccountInfo(gameAccountInfoListener: ((isSuccess: Boolean, gameAccountInfo: TCGameAccountInfo?) -> Unit)?) {
        // The loaded flag is cleared before the request, so readers treat the account as not
        // loaded until a result arrives.
        TCApplication.getInstance().setGameAccountLoaded(false)
        val onLoaded: (Boolean, TCGameAccountInfo?) -> Unit = { isSuccess, info ->
            if (isSuccess) TCAuthManager.getInstance().setGameAccountInfo(info)
            TCApplication.getInstance().setGameAccountLoaded(true)
            gameAccountInfoListener?.invoke(isSuccess, info)
        }
        // With a mastery rank, the rank's meta row is fetched first and onLoaded runs from
        // GameAccountInfoFindMetaCallback; if the lookup can't start, the info is reported without it.
        val resultDispatcher = { isSuccess: Boolean, _: Int, info: TCGameAccountInfo?, _: Long? ->
            val rank = info?.masteryRank
            if (isSuccess && rank != null) {
                runCatching {
                    val query = TCGameMetaMasteryRankData::class
                    TCMetaApi.requestMeta(
                        requireNotNull(TCMetaConst.tableNames[query.simpleName!!]),
                        TCMetaApi.getFieldKey("id", query) ?: throw IllegalArgumentException("idKey not found"),
                        arrayOf(rank.toString()),
                        TCMetaApi.fieldKeys(query),
                        GameAccountInfoFindMetaCallback(query, this, onLoaded, info)
                    )
                }.onFailure { onLoaded(true, info) }
            } else onLoaded(isSuccess, if (isSuccess) info else null)
            Unit
        }
        // With no network transport, the cached account info is cleared and the listener fails
        // synchronously with code -8000. No request is sent.
        if (NXNetworkDetector.getInstance().hasAnyTransport().not()) {
            TCAuthManager.getInstance().setGameAccountInfo(null)
            // 네트워크 오류 응답 코드
            resultDispatcher(false, -8000, null, null)
            return
        }
        TCAppApi.getGameAccount(resultDispatcher)
    }
    /**
     * 사용자 정보를 가져옵니다.
     */
    protected fun getUserInfo(
        needNgsmToken: Boolean = false,
        isForce: Boolean = false,
        sdkUserInfoResultListener: ((isSuccess: Boolean, sdkUserInfo: TCUserInfo?, isNewUser: Boolean) -> Unit)? = null
    ) {
        val sdkInitialized = TCApplication.GsSdkInfo.isStarted
        // Before SDK initialisation, the listener is called at once with (false, null, false).
        if (sdkInitialized.not()) {
            NXLog.error("getUserInfo fail : sdk not initialized")
            sdkUserInfoResultListener?.invoke(false, null, false)
            return
        }
        val npAccount = npAccount
        // An exception thrown while issuing the request is swallowed, and in that case the
        // listener is never called.
        runCatching {
            NXLog.debug("getUserInfo (isForce : $isForce)")
            npAccount.getUserInfo(
                this,
                UserInfoResultListener(
                    npAccount,
                    needNgsmToken,
                    this,
                    sdkUserInfoResultListener
                )
            )
        }
    }
    /**
     * Push 를 초기화합니다.
     */
    fun initPush(pushInitializeListener: (pushInitializeResult: NPPushInitializeResult) -> Unit) {
        // Without a stored device id nothing happens and the listener is never called.
        // pushInitialized is set before the SDK replies, so it marks that init was requested, not
        // that it succeeded.
        if (TCPref.getDeviceId() != null) {
            TCApplication.GsSdkInfo.pushInitialized = true
            npAccount.pushInit(this, object : NPPushInitializeListener {
                override fun onResult(result: NPPushInitializeResult) {
                    val pushToken = result.result?.token
                    NXLog.info("pushToken = $pushToken")
                    pushInitializeListener(result)
                }
            })
        }
    }
    /**
     * SDK 로그인이 필요한지 여부를 반환합니다.
     */
    protected open fun isSdkLoginRequired(): Boolean {
        return false
    }
    /**
     * SDK 인증 작업을 요청합니다.
     */
    fun requestSdkAuth(onComplete: ((Boolean) -> Unit)? = null) {
        initializeSdk(
            SdkSignOutCallback(this, 0, onComplete, true),
            CommunityActionHandler(this, onComplete, 2)
        )
    }
    /**
     * 클릭 로그를 보냅니다. The page is the event name's first part ("account_signin" is logged on "account").
     */
    fun logEvent(name: String, params: Map<String, String>? = null) {
        NXA2SLog.sendWebClickLog(name.substringBefore('_'), name, params)
    }

    /**
     * SDK 작업을 실행하고 결과를 [action] 에 넘깁니다. type 1: 로그아웃 (action 은 성공 여부를 받습니다).
     */
    fun runSdkAction(action: (Any?) -> Any?, type: Int) {
        if (type == 1) requestSdkAuth { action(it) }
    }

    /**
     * 사용자의 게임 계정 정보를 다시 받습니다 (당겨서 새로고침). [onComplete] 는 성공 여부를 받습니다.
     */
    fun refreshContent(onComplete: ((Boolean) -> Unit)?) {
        getGameAccountInfo { isSuccess, _ -> onComplete?.invoke(isSuccess) }
    }

    /**
     * NGSM 토큰을 받을 수 없는 사용자: [signOut] 이면 로그아웃하고 로그인을 다시 요청합니다.
     */
    fun handleNgsmTokenError(signOut: Boolean) {
        if (signOut) requestSdkAuth()
    }

    /**
     * NGSM 사용 여부입니다. SDK 초기화 옵션에 들어갑니다.
     */
    open fun isNgsmEnabled(): Boolean = true

    /**
     * SDK 초기화 작업을 실행합니다. [task] 는 작업이 끝날 때 재개할 continuation 을 받고, 실패하면 [onError] 가
     * 호출됩니다. 이전 작업은 취소됩니다.
     */
    fun initializeSdk(task: (Any?) -> Any?, onError: (Any?) -> Any?) {
        setupJob?.cancel()
        setupJob = lifecycleScope.launch {
            try {
                suspendCancellableCoroutine<Any?> { task(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }

    /**
     * 로그인 후 게임 SDK 를 시작합니다: 사용자 정보를 받아 브로드캐스트하고 [listener] 에 전달합니다.
     */
    fun startGsSdk(
        isForce: Boolean = false,
        needNgsmToken: Boolean = false,
        listener: ((isSuccess: Boolean, sdkUserInfo: TCUserInfo?, isNewUser: Boolean) -> Unit)? = null
    ) {
        TCApplication.GsSdkInfo.isStarted = true
        getUserInfo(needNgsmToken, isForce) { isSuccess, userInfo, isNewUser ->
            hideLoading()
            sendUserInfoBroadcast(userInfo, isSuccess, isNewUser)
            listener?.invoke(isSuccess, userInfo, isNewUser)
        }
    }

    /**
     * 프로모션 배너를 보여줍니다 (SdkResultListener, 배너 체크 후).
     */
    fun showPromotionBanner(bannerType: SdkBannerType, sdkBannerResultListener: ((Any?, Any?) -> Any?)?) {
        @Suppress("UNCHECKED_CAST")
        val listener = sdkBannerResultListener as ((Boolean, Boolean) -> Unit)?
        lifecycleScope.launch { showPromotionBanner(this@TCSdkActivity, bannerType, listener) }
    }

    /**
     * SDK 배너(점검 등)를 체크하고 보여줍니다.
     */
    fun showSdkBanner(bannerType: SdkBannerType, sdkBannerResultListener: ((Any?, Any?) -> Any?)?) {
        @Suppress("UNCHECKED_CAST")
        checkSdkBanner(bannerType, sdkBannerResultListener as ((Boolean, Boolean) -> Unit)?)
    }

    /**
     * 사용자 정보를 반영합니다. A failed or missing user leaves the game SDK not started, and the stored user is
     * cleared, so the next screen asks for a login again.
     */
    fun updateUserInfo(userInfo: TCUserInfo?, isSuccess: Boolean, keepSession: Boolean) {
        NXLog.debug("updateUserInfo : $isSuccess, keepSession : $keepSession")
        if (userInfo == null) TCPref.getPref().put("userInfo", null, null)
        if (!isSuccess) TCApplication.GsSdkInfo.isStarted = false
    }

    /**
     * NGSM 검증이 필요한지 여부: SDK 옵션에서 NGSM 을 켠 경우입니다.
     */
    fun isNgsmCheckRequired(): Boolean = npAccount.options?.isNgsmEnabled == true

    /**
     * The running NGSM token fetch; UserInfoResultListener starts one at a time.
     */
    var ngsmTokenJob: Job? = null

    /**
     * NGSM 토큰을 받아 검증합니다. [resultListener] 는 검증 결과를 받습니다.
     */
    suspend fun getNgsmToken(resultListener: ((Boolean) -> Unit)?, userInfo: NXToyUserInfoResult?) {
        if (userInfo == null) return
        coroutineScope { awaitNgsmToken(this@TCSdkActivity, { resultListener?.invoke(it as Boolean) }, userInfo) }
    }

    /**
     * 사용자 정보 변경 브로드캐스트를 전송합니다.
     */
    protected fun sendUserInfoBroadcast(
        userInfo: TCUserInfo?,
        isSuccess: Boolean,
        isNewUser: Boolean
    ) {
        // These keys must match the ones _receiver reads: isSuccess, userInfo and isNewUser.
        val bundle = Bundle().apply {
            putBoolean("isSuccess", isSuccess)
            putSerializable("userInfo", userInfo)
            putBoolean("isNewUser", isNewUser)
        }
        sendExtendBroadcast(ACTION_GET_USER_INFO, bundle)
    }
    /**
     * 로그아웃 브로드캐스트를 전송합니다: every screen open hears it (onAuthRequired).
     */
    fun sendSignOutBroadcast() {
        sendExtendBroadcast(ACTION_SIGN_OUT, null)
    }
    /**
     * This is final so subclasses cannot skip forwarding results to NPAccount. Touching npAccount
     * here initialises it if it was not yet used.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        npAccount.onActivityResult(this, requestCode, resultCode, data)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            _receiver,
            IntentFilter().apply {
                addAction(ACTION_GET_USER_INFO)
                addAction(ACTION_SIGN_OUT)
            })
    }
    /**
     * Pending setup is cancelled before unregistering. Unregistering pairs with the registration
     * in onCreate.
     */
    override fun onDestroy() {
        setupJob?.cancel()
        ngsmTokenJob?.cancel()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(_receiver)
        super.onDestroy()
    }
    /**
     * This is final for the same reason as onActivityResult: permission results must always reach
     * NPAccount.
     */
    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        npAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
    /**
     * 사용자 정보 브로드캐스트를 수신했을 때 호출됩니다.
     */
    override fun onAuthStatusChanged(
        userInfo: TCUserInfo?,
        isSuccess: Boolean,
        isNewUser: Boolean
    ) {
    }
    /**
     * 로그아웃 브로드캐스트를 수신했을 때 호출됩니다.
     */
    override fun onAuthRequired() {
    }
    private val _receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_GET_USER_INFO -> {
                    val userInfo = if (intent != null) {
                        intent.getUserInfo()
                    } else {
                        runCatching { this@TCSdkActivity.intent?.getUserInfo() }.getOrNull()
                    }
                    // Missing boolean extras are read as false, and a missing userInfo is passed
                    // as null.
                    onAuthStatusChanged(
                        userInfo,
                        intent?.getBooleanExtra("isSuccess", false) ?: false,
                        intent?.getBooleanExtra("isNewUser", false) ?: false,
                    )
                }
                ACTION_SIGN_OUT -> {
                    onAuthRequired()
                }
            }
        }
    }

    companion object
}

package com.callalin.datasdk

import android.app.Application
import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPAMsgHandlerThread
import com.callalin.datasdk.core.NPAStateManager
import com.callalin.datasdk.core.NPAUserManager
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.feature.logfilter.NPALogFilterManager
import com.callalin.datasdk.feature.logfilter.NXDFieldFilterType
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo
import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.util.NPAEmptyUtil
import com.callalin.datasdk.util.NXDErrorUtil
import com.callalin.datasdk.util.NXDLogger
import java.util.concurrent.TimeUnit

/**
 * Most entry points check the ready state first and pass a log object to the handler thread with a
 * numeric code. setDevLogLevel, getProcessingResult and presetCommonFieldFilter skip the check and
 * can be called before initialize.
 */
object NXDAnalytics {

    private val stateManager by lazy {
        NPAStateManager.getInstance()
    }

    /**
     * The first access starts the handler thread and blocks until it is running. Kotlin's lazy is
     * synchronized by default, so concurrent first calls start it only once.
     */
    val msgHandlerThread: NPAMsgHandlerThread by lazy {
        NPAMsgHandlerThread.getInstance().apply {
            NXDLogger.d("initialized NPAMsgHandlerThread")
            startAndWait()
        }
    }

    /**
     * 유저 프로파일 등록
     * @param key [String] 유저 프로파일 key 값
     * @param value [Any] 유저 프로파일 value 값
     */
    fun assignInfoUser(key: String?, value: Any?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("AssignInfoUser() called by DataSDK")

        // The ready check runs before parameter checks, so an uninitialized SDK reports
        // NXLOG_NOT_INITIALIZE even when the key is also invalid.
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        // key 가 비어있으면 에러 콜백 반환
        if (key.isNullOrEmpty()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
        if (NPAEmptyUtil.isNull(value)) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO)

        val userDataLog = NXDAnalyticsManager.getInstance().getInfoUserLog(key, value).apply {
            this.callback = callback
        }

        msgHandlerThread.onHandledLog(10, userDataLog)
    }

    /**
     * 디버그 로그 전송
     * @param level [DevLogLevel] 로그 레벨 정의
     * @param message [String] 등록할 내용
     */
    fun enqueueDevLog(level: Int, message: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("EnqueueDevLog() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        val logBody = NXDAnalyticsManager.getInstance().getDevLog(level, message).apply {
            this.callback = callback
        }
        msgHandlerThread.onHandledLog(7, logBody)
    }

    /**
     * 게임 이벤트 전송
     * @param type 로그 타입
     * @param body - [JSON Object] 로그 바디
     */
    fun enqueueLog(type: String?, body: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("EnqueueLog() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        val logBody = NXDAnalyticsManager.getInstance().getCustomLog(type, body).apply {
            this.callback = callback
        }
        msgHandlerThread.onHandledLog(7, logBody)
    }

    /**
     * 게임 이벤트 전송
     * - 일회성 로그 : 기존 enqueueLog()와 동일하며, 해당 type 에 대해서 단 한번만 전송하면 되는 데이터가 대상이다.
     * @param type 로그 타입
     * @param body - [JSON Object] 로그 바디
     */
    fun enqueueLogOnlyOnce(type: String?, body: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("EnqueueLogOnlyOnce() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        val logBody = NXDAnalyticsManager.getInstance().getOnlyOnceLog(type, body)

        // getSummaryType 이 2 인 경우에만 이미 전송된 타입인지 확인한다.
        if (logBody.summaryType == 2 && !logBody.checkAndSetOnlyOnceType(type)) {
            NXDLogger.w("Containers already have that type! Type : $type")
            return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.SUCCESS)
        }

        logBody.apply {
            this.callback = callback
        }
        msgHandlerThread.onHandledLog(7, logBody)
    }

    /**
     * 함수 성공/실패 로그 전송
     * @param stageCode [Int] 필수파라미터, 스테이지 코드
     * @param comment [String] 필수파라미터
     */
    fun enqueueStageLog(stageCode: Int, comment: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("EnqueueStageLog() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        val logBody = NXDAnalyticsManager.getInstance().getStageLog(stageCode, comment)
        logBody.apply {
            this.callback = callback
        }
        msgHandlerThread.onHandledLog(7, logBody)
    }

    /**
     * 에러 로그 전송
     * @param errorCode [Int] 필수파라미터, 에러 코드
     * @param comment [String] 필수파라미터
     */
    fun enqueueErrorLog(errorCode: Int, comment: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("EnqueueErrorLog() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        val logBody = NXDAnalyticsManager.getInstance().getErrorLog(errorCode, comment)
        logBody.callback = callback

        msgHandlerThread.onHandledLog(7, logBody)
    }

    /**
     * 기획단계에서 설계한 것을 연속되게 전송하고 다 전송이 되지 않더라도, 얼마나 사용자 이탈을 받았는지를 확인 할 수 있음.
     * @param funnelName [String] 필수파라미터, 퍼널 이름
     * @param funnelInfo [String] 필수파라미터 : 메시지 정보(ex. 로비 들어옴, 캐릭터 생성. 스테이지 1-1 시작, 1-1 스테이지 클리어 등)
     */
    fun enqueueFunnelLog(funnelName: String?, funnelInfo: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("EnqueueFunnelLog() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        val logBody = NXDAnalyticsManager.getInstance().getFunnelLog(funnelName, funnelInfo)
        logBody.callback = callback

        msgHandlerThread.onHandledLog(7, logBody)
    }

    /**
     * 게임에서 사용하는 현재 상태 전송.
     * @param stateMsg [String] 현재 게임 상태 정보.
     */
    fun setCurrGameState(stateMsg: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("SetCurrGameState() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        // The game state is sent under the fixed key "nasdk_gamestate" with code 6, unlike the
        // event logs, which use 7.
        val logBody = NXDAnalyticsManager.getInstance().getExtraBodyInfo("nasdk_gamestate", stateMsg).apply {
            this.callback = callback
        }

        msgHandlerThread.onHandledLog(6, logBody)
    }

    /**
     * 공통 필드 값 조회 (초기화 전에는 null)
     * @param key 조회할 필드 key
     */
    fun getCommonField(key: String?): String? {
        // Before initialize this always returns null, whatever the key.
        return when(stateManager.isReadyState()) {
            true -> NXDAnalyticsManager.getInstance().getFieldValue(key)
            else -> return null
        }
    }

    /**
     * 공통 필드 추가
     * @param key [String]
     * @param value [String]
     */
    fun setExtraCommonField(key: String?, value: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("SetExtraCommonField() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        if (key.isNullOrEmpty()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
        // Here an empty value is rejected as well as null.
        if (value.isNullOrEmpty()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO)

        val logBody = NXDAnalyticsManager.getInstance().getExtraCommonInfo(key, value).apply {
            this.callback = callback
        }

        msgHandlerThread.onHandledLog(13, logBody)
    }

    /**
     * 추가한 공통 필드 삭제
     * @param key [String]
     */
    fun removeExtraCommonField(key: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("RemoveExtraCommonField() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        if (key.isNullOrEmpty()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
        val logBody = NXDAnalyticsManager.getInstance().getExtraCommonInfo(key).apply {
            this.callback = callback
        }

        // The key alone selects the field to remove. Removal uses code 14, while
        // setExtraCommonField uses 13.
        msgHandlerThread.onHandledLog(14, logBody)
    }

    /**
     * 유저 추가 정보 등록
     * @param key [String]
     * @param value [String]
     */
    fun setUserExtraInfo(key: String?, value: String?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("SetUserExtraInfo() called by DataSDK")
        if (!stateManager.isReadyState()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        if (key.isNullOrEmpty()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
        if (NPAEmptyUtil.isNull(value)) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO)

        // This does not go through the handler thread. The callback is handed to NPAUserManager
        // instead of being attached to a log.
        NPAUserManager.setUserExtraInfo(key, value, callback)
    }

    fun setAppLocale(appLocale: String) {
        NXDLogger.i("setAppLocale() called by DataSDK, AppLocale = $appLocale")
        // Before initialize this returns silently with no callback, and the locale is not stored.
        if (!stateManager.isReadyState()) return

        // 메타 변수 추가
        NPALogInfo.putGameClientInfo("applocale", appLocale)
        NPASystemInfo.setAppLocale(appLocale)
    }

    /**
     * 유저 정보 설정 (null 이면 유저 정보 삭제)
     * @param userInfo [NXDUserInfo]
     */
    fun setUserInfo(userInfo: NXDUserInfo?) {
        NXDLogger.i("SetUserInfo() called by DataSDK")
        // Before initialize this is a silent no-op. After it, a null userInfo clears the stored
        // user info.
        if (!stateManager.isReadyState()) return

        if (userInfo == null) NPAUserManager.clearUserInfo() else NPAUserManager.setUserInfo(userInfo)
    }

    /**
     * 개발 로그 레벨 설정
     * @param level [Int] 변경할 로그 레벨
     */
    fun setDevLogLevel(level: Int, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("setDevLogLevel() called by DataSDK, Set Level : $level")

        // This applies even before initialize and always reports SUCCESS. The level is not checked
        // against DevLogLevel.
        NPALogInfo.getInstance().setDevLogLevel(level)
        NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.SUCCESS)
    }

    /**
     * 시스템 정보 로그 전송
     * @param extras 추가 정보
     */
    fun enqueueSystemInfoLog(extras: Any?, callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("EnqueueSystemInfoLog() called by DataSDK")
        if (!(stateManager.isReadyState())) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
        // When system snapshots are off, nothing is queued and the callback gets
        // NXLOG_META_OFF_SEND_LOG.
        if (!NPASystemInfo.getInstance().isSystemSnapshotOn()) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_META_OFF_SEND_LOG)

        val sysInfoLog = NXDAnalyticsManager.getInstance().getSystemSnapshotLog(extras)
        sysInfoLog.apply {
            this.callback = callback
        }
        msgHandlerThread.onHandledLog(7, sysInfoLog)
    }

    /**
     * DataSDK 초기화
     * @param app [Application]
     * @param gameClientInfo [NXDGameClientInfo]
     */
    fun initialize(app: Application, gameClientInfo: NXDGameClientInfo) {
        NXDLogger.initLogcatLevel(app.applicationContext)

        // A second call after a successful initialize only logs an error and changes nothing.
        if (stateManager.isReadyState()) return NXDLogger.e("DataSDK is already initializing!")

        // State goes to 1 before the manager is set up and to -1 if setup fails. State 2 is set
        // only after the initialize log has been handed to the handler thread.
        stateManager.setCurrentState(1)
        NXDLogger.i("Initialize() called by DataSDK")

        if (!NXDAnalyticsManager.getInstance().initialize(app, gameClientInfo)) return stateManager.setCurrentState(-1)

        // 초기화 로그 전송 (커스텀 설정이 있으면 1, 없으면 0)
        val initLog = NXDAnalyticsManager.getInstance().getInitializeLog()
        // Code 1 carries the custom config attached to the initialize log. Code 0 means there is
        // none.
        val messageCode = if (gameClientInfo.customConfig != null) {
            initLog.setCustomConfig(gameClientInfo.customConfig)
            1
        } else {
            0
        }

        msgHandlerThread.onHandledLog(messageCode, initLog)
        stateManager.setCurrentState(2)
    }

    /**
     * 서버 회신 전송 데이터 확인
     * @return 로그 처리 결과
     */
    fun getProcessingResult(): Map<String, Any> {
        NXDLogger.i("ProcessingResult() called by DataSDK")
        return NPALogProcessingResult.getInstance().getProcessingResult()
    }

    /**
     * 공통 필드 필터 등록
     * @param key [String] 필터를 적용할 공통 필드 key
     */
    fun presetCommonFieldFilter(key: String?, filterType: NXDFieldFilterType?): Boolean {
        return NPALogFilterManager.addFilterKey(key, filterType)
    }

    /**
     * 유저 정보 로그 바디 삭제
     */
    fun removeInfoUserLogBody(callback: NXDCallbackManager.Callback? = null) {
        NXDLogger.i("RemoveInfoUserLogBody() called by DataSDK")
        if (!(stateManager.isReadyState())) return NXDCallbackManager.callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)

        // The log is sent empty. Code 11 alone tells the handler thread what to do, and the log
        // only carries the callback.
        val log = NXPLog()
        log.apply {
            this.callback = callback
        }
        msgHandlerThread.onHandledLog(11, log)
    }

    /**
     * Sender 재구동 기능
     * @param period 전송 주기
     * @param timeUnit 전송 주기 단위
     * @return 재실행 여부 (정상적인 파라미터일경우 true, 나머지 false 반환)
     */
    fun restartLogSender(period: Long, timeUnit: TimeUnit?): Boolean {
        // There is no callback here. False means either the SDK is not ready or getLogSendInfo
        // returned null, and nothing is queued in either case.
        if(!stateManager.isReadyState()) return false

        val logBody = NXDAnalyticsManager.getInstance().getLogSendInfo(period, timeUnit)
        if(NPAEmptyUtil.isNull(logBody)) return false

        msgHandlerThread.onHandledLog(12, logBody)
        NXDLogger.i("DataSDK call to restart LogSender period!")

        return true
    }

    enum class DevLogLevel(val value: Int) {
        TRACE(1),
        DEBUG(2),
        INFO(3),
        WARN(4),
        ERROR(5),
        FATAL(6),
        /**
         * OFF is set far above FATAL so that it ranks higher than every real level.
         */
        OFF(99999)
    }
}

package com.callalin.platform.stat.analytics;

import android.app.Application;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.platform.stat.analytics.core.NPACallbackManager;
import com.callalin.platform.stat.analytics.core.NPACallbackManager.Callback;
import com.callalin.platform.stat.analytics.core.NPALogInfo;
import com.callalin.platform.stat.analytics.core.NPAMsgHandlerThread;
import com.callalin.platform.stat.analytics.core.NPAStateManager;
import com.callalin.platform.stat.analytics.core.NPAUserManager;
import com.callalin.platform.stat.analytics.feature.logfilter.NPALogFieldFilterType;
import com.callalin.platform.stat.analytics.feature.logfilter.NPALogFilterManager;
import com.callalin.platform.stat.analytics.feature.sendresult.NPALogProcessingResult;
import com.callalin.platform.stat.analytics.feature.systemsnapshot.NPASystemInfo;
import com.callalin.platform.stat.analytics.log.NPAInitializeLog;
import com.callalin.platform.stat.analytics.log.NPAOnlyOnceLog;
import com.callalin.platform.stat.analytics.log.NPARequestLog;
import com.callalin.platform.stat.analytics.log.NXPLog;
import com.callalin.platform.stat.analytics.util.NPAEmptyUtil;
import com.callalin.platform.stat.analytics.util.NPALogger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Enum singleton: INSTANCE and getInstance() are the same object. Most calls below are refused
 * until NPAStateManager reports the ready state.
 */
public enum NPAnalytics {
	INSTANCE;

	public static NPAnalytics getInstance(){ return INSTANCE; }

	/**
	 * devlog_level 설정 값<br>
	 * REQUESTPOSTMAN_LOG_LEVEL_TRACE	1<br>
	 * REQUESTPOSTMAN_LOG_LEVEL_DEBUG	2<br>
	 * REQUESTPOSTMAN_LOG_LEVEL_INFO	3<br>
	 * REQUESTPOSTMAN_LOG_LEVEL_WARN	4<br>
	 * REQUESTPOSTMAN_LOG_LEVEL_ERROR	5<br>
	 * REQUESTPOSTMAN_LOG_LEVEL_FATAL	6<br>
	 * REQUESTPOSTMAN_LOG_LEVEL_OFF	99999<br>
	 */
	public interface DevLogLevel {
		int TRACE=1;
		int DEBUG=2;
		int INFO=3;
		int WARN=4;
		int ERROR=5;
		int FATAL=6;
		int OFF=99999;
	}

	/** 로그 처리를 담당하는 쓰레드 */
	private NPAMsgHandlerThread msgHandlerThread;

	/**
	 * 유저에 대한 추가 정보를 넣을 수 있습니다.
	 * 하나의 key-value 쌍으로만 가능하며, key와 value는 String 자료형입니다.
	 *
	 * @param key 유저 추가 정보에 사용할 key
	 * @param value 유저 추가 정보에 사용할 value
	 * @param callback 요청 성공/실패시 호출될 callback
	 */
	public void setUserExtraInfo (String key, String value, Callback callback) {
		NPALogger.i("SetUserExtraInfo() called by NexonAnalyticsSDK");

		// Before initialization the callback receives NXLOG_NOT_INITIALIZE and nothing is stored.
		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		if(NPAEmptyUtil.isNullOrEmpty(key))
		{
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER_KEY_TYPE);
			return;
		}

		// Only null is rejected here. An empty value passes, unlike in setExtraCommonField, which
		// also rejects empty values.
		if(NPAEmptyUtil.isNull(value))
		{
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER_VALUE_INFO);
			return;
		}

		// This call goes to NPAUserManager directly, not through the handler thread, and the
		// callback is passed along with it.
		NPAUserManager.INSTANCE.setUserExtraInfo(key, value, callback);
	}

	/**
	 * 유저정보를 분석 정보에 포함시킵니다
	 * @param userInfo 실제로 입력할 유저 정보
	 */
	public void setUserInfo (NPAUserInfo userInfo) {
		NPALogger.i("SetUserInfo() called by NexonAnalyticsSDK");

		// Before initialization the call is dropped silently, because there is no callback to
		// report it.
		if(!NPAStateManager.getInstance().isReadyState())
			return;

		// A null argument clears the stored user info instead of being rejected.
		if (userInfo == null){
			NPAUserManager.INSTANCE.clearUserInfo();
		}
		else{
			NPAUserManager.INSTANCE.setUserInfo(userInfo);
		}
	}

	/**
	 * 로그를 작성하는 API 로직을 수행하는 쓰레드입니다.
	 * @return 현재 사용하는 쓰레드
	 */
	public NPAMsgHandlerThread getMsgHandlerThread(){
		// The first call fetches the handler thread and starts it. Later calls reuse the cached
		// reference.
		if(msgHandlerThread == null){
			msgHandlerThread = NPAMsgHandlerThread.getInstance();
			msgHandlerThread.startAndWait();
		}
		return msgHandlerThread;
	}

	/**
	 * 애플리케이션의 로케일을 저장합니다.<br>
	 * @param value : 저장할 애플리케이션 로케일
	 */
	public void setAppLocale (String value)	{
		if(!NPAStateManager.getInstance().isReadyState())
		{
			return;
		}
		// The locale is written both to the game client info and to the system snapshot.
		NPALogInfo.INSTANCE.putGameClientInfo("applocale", value);
		NPASystemInfo.INSTANCE.setAppLocale(value);
	}


	/**
	 * NexonAnalytics 초기화를 담당하는 메소드. SDK를 사용하기 위한 최우선조건 입니다.<br>
	 *
	 * @param context 애플리케이션
	 * @param clientInfo 게임의 정적 값
	 */
	public void initialize(final Application context, NPAGameClientInfo clientInfo) {
		// This runs before the ready check, so a repeated call still reconfigures the logcat
		// level. context must be non-null here.
		NPALogger.initLogcatLevel(context.getPackageManager());
		if(NPAStateManager.getInstance().isReadyState()){
			NPALogger.e("NexonAnalytics is already initializing!");
			return;
		}

		// 1: 초기화 진행 중
		NPAStateManager.getInstance().setCurrentState(1);

		NPALogger.i("Initialize() called by NexonAnalytics");

		// On failure the state becomes -1 and no initialize log is queued.
		if(!NPAnalyticsManager.getInstance().initialize(context, clientInfo)){
			// -1: 초기화 실패
			NPAStateManager.getInstance().setCurrentState(-1);
			return;
		}

		NPAInitializeLog initLog = NPAnalyticsManager.getInstance().getInitializeLog();

		// The handler receives type 1 when a custom config is attached to the initialize log,
		// otherwise 0.
		int logType = 0;

		if(clientInfo.customConfig != null){
			initLog.setCustomConfig(clientInfo.customConfig);
			logType = 1;
		}

		// The ready state is set only after the initialize log has been handed to the handler
		// thread.
		getMsgHandlerThread().onHandledLog(logType, initLog);

		// 2: 준비 완료
		NPAStateManager.getInstance().setCurrentState(2);
	}

	/**
	 * [사용자 정의 로그] 현재 사용자의 GameState를 로그로 만들어 전송한다.<br>
	 * @param state 게임의 상태를 나타내는 string
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void setCurrGameState (String state, Callback callback) {
		NPALogger.i("SetCurrGameState() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		// The game state goes out as an extra-body log under the fixed key nasdk_gamestate. A null
		// log is reported as NXLOG_INVALID_PARAMETER.
		NXPLog extraBodyLog = NPAnalyticsManager.getInstance().getExtraBodyInfo("nasdk_gamestate", state);
		if (NPAEmptyUtil.isNull(extraBodyLog)){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER);
			return;
		}
		extraBodyLog.setCallback(callback);
		// Game state uses message type 6, not the type 7 shared by the custom logs below.
		getMsgHandlerThread().onHandledLog(6, extraBodyLog);
	}

	/**
	 *	game에서 전달해주는 info_user값을 설정한다.<br>
	 * @param key 확인하려는 값의 키
	 * @param value 해당 키에 해당하는 값
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void assignInfoUser(final String key, final Object value, Callback callback) {
		NPALogger.i("AssignInfoUser() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		if(NPAEmptyUtil.isNullOrEmpty(key))
		{
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER_KEY_TYPE);
			return;
		}

		if(NPAEmptyUtil.isNull(value))
		{
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER_VALUE_INFO);
			return;
		}

		NXPLog userLog = NPAnalyticsManager.getInstance().getInfoUserLog(key,value);
		if (NPAEmptyUtil.isNull(userLog)){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER);
			return;
		}
		userLog.setCallback(callback);
		// info_user assignments use message type 10.
		getMsgHandlerThread().onHandledLog(10, userLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * 레벨을 지정하는 개발 로그이다.<br>
	 * @param level 로그 레벨
	 * @param msg 사용자 이벤트
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void enqueueDevLog(int level, String msg, Callback callback) {
		NPALogger.i("EnqueueDevLog() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		NXPLog devLog = NPAnalyticsManager.getInstance().getDevLog(level,msg);
		devLog.setCallback(callback);
		// Dev, error, funnel, stage, system snapshot and custom logs all share message type 7.
		getMsgHandlerThread().onHandledLog(7, devLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * 클라이언트의 오류에 대한 로그이다.
	 * @param line 오류가 난 line
	 * @param msg 사용자 이벤트
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void enqueueErrorLog(int line, String msg, Callback callback) {
		NPALogger.i("EnqueueErrorLog() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		NXPLog errorLog = NPAnalyticsManager.getInstance().getErrorLog(line,msg);
		errorLog.setCallback(callback);
		getMsgHandlerThread().onHandledLog(7, errorLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * 단계별 진행 정보에 대한 퍼널 로그이다.<br>
	 * @param id 퍼널 id
	 * @param step 퍼널 단계
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void enqueueFunnelLog(String id, String step, Callback callback) {
		NPALogger.i("EnqueueFunnelLog() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		NXPLog funnelLog = NPAnalyticsManager.getInstance().getFunnelLog(id,step);
		funnelLog.setCallback(callback);
		getMsgHandlerThread().onHandledLog(7, funnelLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * 단계별 status로그에 대한 로그이다.
	 * @param facility 스테이지 구분 값
	 * @param status 스테이지 상태
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void enqueueStageLog(int facility, String status, Callback callback) {
		NPALogger.i("EnqueueStageLog() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		NXPLog stageLog = NPAnalyticsManager.getInstance().getStageLog(facility,status);
		stageLog.setCallback(callback);
		getMsgHandlerThread().onHandledLog(7, stageLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * 클라이언트의 시스템 상태 값을 기록하는 로그이다.<br>
	 * system snapshot 기능이 꺼져 있으면 전송하지 않는다.<br>
	 * @param systemInfo 시스템 정보
	 * @param callback : 요청 성공/실패시 호출 될 callback
	 */
	public void enqueueSystemInfoLog(final Object systemInfo, Callback callback) {
		NPALogger.i("EnqueueSystemInfoLog() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		// With system snapshot off, the callback receives NXLOG_META_OFF_SEND_LOG and nothing is
		// queued.
		if(!NPASystemInfo.getInstance().isSystemSnapshotOn()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_META_OFF_SEND_LOG);
			return;
		}

		NXPLog systemInfoLog = NPAnalyticsManager.getInstance().getSystemSnapshotLog(systemInfo);
		if(NPAEmptyUtil.isNull(systemInfoLog)){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER);
			return;
		}
		systemInfoLog.setCallback(callback);
		getMsgHandlerThread().onHandledLog(7, systemInfoLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * 지정한 log type에 대한 로그이다.<br>
	 * @param type 로그 타입
	 * @param value 로그 내용
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void enqueueLog(String type, String value, Callback callback) {
		NPALogger.i("EnqueueLog() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		NXPLog customLog = NPAnalyticsManager.getInstance().getCustomLog(type,value);
		customLog.setCallback(callback);
		getMsgHandlerThread().onHandledLog(7, customLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * 지정한 log type과 value에 대한 로그이다.<br>
	 * @param type 로그 타입
	 * @param value 로그 내용
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void enqueueNxLog(String type, String value, Callback callback) {
		NPALogger.i("EnqueueNxLog() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		// This builds the same custom log with the same message type as enqueueLog, so the two
		// methods behave identically.
		NXPLog customLog = NPAnalyticsManager.getInstance().getCustomLog(type,value);  //nexonLog
		customLog.setCallback(callback);
		getMsgHandlerThread().onHandledLog(7, customLog);
	}

	/**
	 * [사용자 정의 로그]<br>
	 * onlyOnce를 만족하는 log type에 대한 로깅입니다.<br>
	 * @param type : only once log type
	 * @param value : log value(key-value pair)
	 * @param callback : 요청 성공/실패시 호출될 callback
	 */
	public void enqueueLogOnlyOnce(String type, String value, Callback callback){
		NPALogger.i("EnqueueLogOnlyOnce() called by NexonAnalyticsSDK");

		if (!NPAStateManager.getInstance().isReadyState()){
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
			return;
		}

		//check only once log
		NPAOnlyOnceLog onlyOnceLog = NPAnalyticsManager.getInstance().getOnlyOnceLog(type, value);
		// Short-circuit order matters: checkAndSetOnlyOnceType runs only for summary type 2. A
		// repeated type then reports SUCCESS without sending, so callers cannot tell a duplicate
		// from a sent log.
		if (onlyOnceLog.getSummaryType() == 2 && !onlyOnceLog.checkAndSetOnlyOnceType(type)) {
			NPALogger.w("Containers already have that type! Type : " + type);
			NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.SUCCESS);
			return;
		}

		onlyOnceLog.setCallback(callback);
		getMsgHandlerThread().onHandledLog(7, onlyOnceLog);
	}

    /**
     *
     * extra_common에 설정된 추가 정보를 제거합니다.<br>
     *
     * @param key 추가 정보로 제거하고싶은 키값
     * @param callback : 요청 성공/실패시 호출 될 callback
     */
    public void removeExtraCommonField (String key, Callback callback) {
        NPALogger.i("RemoveExtraCommonField() called by NexonAnalyticsSDK");

        if (!NPAStateManager.getInstance().isReadyState()){
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
            return;
        }

        if(NPAEmptyUtil.isNullOrEmpty(key))
        {
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER_KEY_TYPE);
            return;
        }

        // The one-argument getExtraCommonInfo builds a removal request, queued as type 14.
        // setExtraCommonField uses the two-argument form and type 13.
        NXPLog logCommonInfo = NPAnalyticsManager.getInstance().getExtraCommonInfo(key);
        if(NPAEmptyUtil.isNull(logCommonInfo))
        {
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER);
            return;
        }

        logCommonInfo.setCallback(callback);
        getMsgHandlerThread().onHandledLog(14, logCommonInfo);
    }

    /**
     * extra_common에 추가 정보를 넣을 수 있습니다. 하나의 key-value 쌍으로만 가능하며, key와 value는 String 자료형입니다.
     *
     * @param key : 추가 정보에 사용할 key
     * @param value : 추가 정보에 사용할 value
     * @param callback : 요청 성공/실패시 호출될 callback
     */
    public void setExtraCommonField (String key, String value, Callback callback) {
        NPALogger.i("SetExtraCommonField() called by NexonAnalyticsSDK");

        if (!NPAStateManager.getInstance().isReadyState()){
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
            return;
        }

        if(NPAEmptyUtil.isNullOrEmpty(key))
        {
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER_KEY_TYPE);
            return;
        }

        // Empty values are rejected here, unlike in setUserExtraInfo, which rejects only null.
        if(NPAEmptyUtil.isNullOrEmpty(value))
        {
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER_VALUE_INFO);
            return;
        }

        NXPLog extraCommonInfo = NPAnalyticsManager.getInstance().getExtraCommonInfo(key, value);
        if(NPAEmptyUtil.isNull(extraCommonInfo))
        {
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_INVALID_PARAMETER);
            return;
        }

        extraCommonInfo.setCallback(callback);
        getMsgHandlerThread().onHandledLog(13, extraCommonInfo);
    }

    /**
     * info_user 로그 본문을 제거하도록 요청합니다.
     *
     * @param callback : 요청 성공/실패시 호출될 callback
     */
    public void removeInfoUserLogBody(Callback callback) {
        NPALogger.i("RemoveInfoUserLogBody() called by NexonAnalyticsSDK");

        if (!NPAStateManager.getInstance().isReadyState()){
            NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.NXLOG_NOT_INITIALIZE);
            return;
        }

        // An empty NXPLog carries just the callback. Message type 11 alone tells the handler to
        // remove the info_user body.
        NXPLog logCommonInfo = new NXPLog();
        logCommonInfo.setCallback(callback);
        getMsgHandlerThread().onHandledLog(11, logCommonInfo);
    }

    /**
     * common 필드 필터에 키를 미리 등록합니다.<br>
     * @param key 필터링할 필드 키
     * @param filterType 필터 타입
     * @return True/False : 성공/실패 여부
     */
    public boolean presetCommonFieldFilter(String key, NPALogFieldFilterType filterType) {
        // There is no ready check, so filter keys can be registered before initialize.
        boolean result = NPALogFilterManager.INSTANCE.addFilterKey(key, filterType);

        return result;
    }

	/**
	 * 이벤트 로그 추적 관리에 대한 결과 맵을 반환합니다. <br>
	 * NXLOG에 의해 처리된 로그에 대한 상태 정보를 제공합니다.
	 *
	 * @return Map형태의 로그 처리 관리 결과 맵. 포맷은 NPALogProcessingResult::getProcessingResult() 참고
	 */
	public Map<String, Object> getProcessingResult() {
		NPALogger.i("getProcessingResult() called by NexonAnalyticsSDK");
		// There is no ready check, so results can be read before initialize.
		return NPALogProcessingResult.getInstance().getProcessingResult();
	}

	/**
	 * 사용자 개발로그기록 레벨 설정 기능 제공
	 * @param logLevel 사용자 설정 로그 레벨<br>
	 * NXLOG_LOG_LEVEL_TRACE	1<br>
	 * NXLOG_LOG_LEVEL_DEBUG	2<br>
	 * NXLOG_LOG_LEVEL_INFO	3<br>
	 * NXLOG_LOG_LEVEL_WARN	4<br>
	 * NXLOG_LOG_LEVEL_ERROR	5<br>
	 * NXLOG_LOG_LEVEL_FATAL	6<br>
	 * NXLOG_LOG_LEVEL_OFF	99999<br>
	 */
	public void setDevLogLevel(int logLevel, Callback callback) {
		NPALogger.i("setDevLogLevel() called by NexonAnalyticsSDK, Set Level : " + logLevel);
		// The level is stored without a range check or a ready check.
		NPALogInfo.getInstance().setDevLogLevel(logLevel);
		//by default, always set it SUCCESS.
		NPACallbackManager.getInstance().callbackHandler(callback, NXToyErrorCode.SUCCESS);
	}

	/**
	 * 사용자 개발로그기록 레벨 반환 함수
	 * @return 현재 동작하고 있는 개발로그 레벨
	 */
	public int getDevLogLevel() {
		return NPALogInfo.getInstance().getDevLogLevel();
	}

	/**
	 * 사전에 설정된 common 필드 값 중 하나를 가져온다.<br>
	 */
	public String getCommonField(String key) {
		// Before initialization this returns null, which callers cannot tell apart from an unset
		// field.
		if(!NPAStateManager.getInstance().isReadyState())
			return null;

		return NPAnalyticsManager.getInstance().getFieldValue(key);
	}

	/**
	 * 로그 전송 주기를 변경하여 LogSender를 재시작한다. <br>
	 *
	 * @param period 로그 전송주기
	 * @param unit 시간 단위
	 */
	public boolean restartLogSender(long period, TimeUnit unit) {
		// Returns false before initialization or when no request could be built.
		if(!NPAStateManager.getInstance().isReadyState())
			return false;

		NPARequestLog request = NPAnalyticsManager.getInstance().getLogSendInfo(period, unit);

		if (NPAEmptyUtil.isNull(request)){
			return false;
		}

		// True means only that the request was queued as message type 12, not that the sender has
		// already restarted.
		getMsgHandlerThread().onHandledLog(12, request);

		NPALogger.i("NexonAnalyticsSDK call to restart LogSender period!");
		return true;
	}
}

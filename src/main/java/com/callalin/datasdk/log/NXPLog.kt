/*
 * Builds one log record as nested maps: a header of session, device and user fields, a body, and a
 * combined map that holds both. createLog rejects an empty body, merges shared body fields and,
 * for some log types, user info into it, builds the header if none is present, and then assembles
 * the combined map once. Header and body values come from singletons read at call time, so the
 * output depends on their state when createLog runs. The creation timestamps are captured when the
 * object is constructed.
 */
package com.callalin.datasdk.log

import android.os.SystemClock
import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPATimeManager
import com.callalin.datasdk.core.NPAUserManager
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.feature.infouser.NPAInfoUser
import com.callalin.datasdk.feature.logfilter.NPALogFilterManager
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo
import com.callalin.datasdk.util.NPAStringUtil
import com.callalin.datasdk.util.NXDErrorUtil

/**
 * Fields are public and mutable, so a subclass or caller fills logBody before createLog. log is
 * only built while it is empty, so later calls keep the first result.
 */
open class NXPLog {

    var isExternalLog = false
    var logType: String? = null
    var summaryType = 0
    /**
     * Replaced by the filtered header map on the first successful createLog.
     */
    var log = mutableMapOf<String, Any?>()

    var logHeader = mutableMapOf<String, Any?>()
    var logBody = mutableMapOf<String, Any?>()
    var toyErrorCode: NXDErrorUtil = NXDErrorUtil.UNKNOWN_ERROR
    var sequenceNo: Long = 0
    var typeSequenceNo: Long = 0
    var sessionId: String? = null

    var callback: NXDCallbackManager.Callback? = null
    /**
     * Both creation times are taken at construction: monotonic uptime here and the time manager's
     * timestamp on the next line.
     */
    var createUpTime: Long = SystemClock.elapsedRealtime()
    var createLogTime: Long = NPATimeManager.getInstance().currentTimestamp

    constructor()

    constructor(isExternalLog: Boolean, logType: String?) : this() {
        this.isExternalLog = isExternalLog
        this.logType = logType
    }

    constructor(isExternalLog: Boolean, logType: String?, summaryType: Int) : this(isExternalLog, logType) {
        this.summaryType = summaryType
    }

    /**
     * A null logBody leaves the default empty map, which makes createLog return false until the
     * body is filled.
     */
    constructor(isExternalLog: Boolean, logType: String?, summaryType: Int, logBody: MutableMap<String, Any?>?) : this(isExternalLog, logType, summaryType) {
        if (logBody != null) {
            this.logBody = logBody
        }
    }

    /**
     * Adds the common body info to the log body.
     */
    private fun fillCommonBodyInfo() {
        // Common fields are added with putAll, so they overwrite any body keys of the same name.
        NPALogInfo.getInstance().commonBodyInfo?.takeIf { it.isNotEmpty() }?.let { logBody.putAll(it) }
    }

    // Only toy log's body should have info_user field.
    private fun fillInfoUserAtToyLog() {
        logType?.let {
            // This is a substring match, not a prefix match, so "MyTOY_Event" also qualifies.
            if (arrayOf("TOY_", "GameScale_").any { key -> it.contains(key) }) {
                val infoUserBody = NPAInfoUser.getInstance().makeUpInfoUser()
                // Overwrites any existing "info_user" entry. A null or empty result leaves the
                // body unchanged.
                infoUserBody?.takeIf { body -> body.isNotEmpty() }?.let { infoUser -> logBody["info_user"] = infoUser }
            }
        }
    }

    private fun fillLogBody() {
        // Runs on every successful createLog call, so repeated calls re-merge common fields and
        // info_user into the same body.
        fillCommonBodyInfo()
        fillInfoUserAtToyLog()
    }

    open fun createLogBody(): Boolean {
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun createLog(): Boolean {
        // 빈 log body면 처리하지 않음
        if (logBody.isEmpty()) {
            return false
        }
        fillLogBody()
        // header 생성 체크
        if (logHeader.isEmpty()) {
            // The header is built only once, and sequenceNo and the other values are read at that
            // moment. A header filled beforehand is kept as is.
            createLogHeader()
        }
        // common log 생성
        if (log.isEmpty()) {
            // The combined map starts from the header as returned by the filter. "type" and the
            // body keyed by logType are added afterwards, so the filter never sees them.
            log = NPALogFilterManager.INSTANCE.filterCommonLogHeader(logHeader)
            log["type"] = logType
            // logType may be null; the body is then stored under a null key
            (log as MutableMap<String?, Any?>)[logType] = logBody
        }
        return true
    }

    fun createLogHeader() {
        val logInfo = NPALogInfo.getInstance()
        sequenceNo = logInfo.sequenceNo
        typeSequenceNo = logInfo.getTypeSequenceNo(logType)
        // The session id is "N" plus logKey offset by 10000, formatted with the US locale so the
        // digits stay ASCII; for example, logKey 5 gives "N10005".
        val logKey = logInfo.currentLogKey
        // 변환된 Key를 세션키로 사용
        sessionId = NPAStringUtil.formatWithUSLocale("N%d", logKey + 10000L)
        //logHeader info
        val logHeaderMap = mapOf<String, Any?>(
                "sequenceno" to sequenceNo,
                "typeseqno" to typeSequenceNo,
                "sessionid" to sessionId,
                "ipaddress" to logInfo.clientIPAddress,
                "currentstep" to 4,
                "uuid2" to logInfo.uuid2,
                "sdk_iid" to logInfo.sdkIid,
                "adid" to logInfo.adid,
                "idfv" to logInfo.appSetId,
                "version" to "1.0.0",
                "appversion" to logInfo.appVersion,
                "appversioncode" to logInfo.appVersionCode,
                "datasender" to "10410000",
                "osname" to logInfo.osName,
                "ostype" to logInfo.osType,
                "devicename" to logInfo.deviceName,
                "applocale" to NPASystemInfo.getInstance().getAppLocale(),
                "appid" to logInfo.appId,
                "appplayertype" to NPASystemInfo.getInstance().getEmulatorType(),
                "carriername" to logInfo.carrierName)

        // Optional fields go into a mutable copy. Each later putAll overwrites earlier keys, so
        // user extra info wins over user info, which wins over extra common fields and game client
        // info.
        val mutableLogHeaderMap = logHeaderMap.toMutableMap()
        //testcaseid
        if (logInfo.testcaseid != 0L) {
            mutableLogHeaderMap["testcaseid"] = logInfo.testcaseid
        }
        logInfo.resourceUserIdentifier?.let {
            mutableLogHeaderMap["uuid"] = it
        }
        logInfo.gameClientInfo?.let {
            mutableLogHeaderMap.putAll(it)
        }
        logInfo.extraCommonFieldInfo?.let {
            mutableLogHeaderMap.putAll(it)
        }

        // Insert user & user extra information.
        NPAUserManager.getInstance().let { userManager ->
            userManager.userInfo?.let { mutableLogHeaderMap.putAll(it.info()) }
            userManager.userExtraInfo?.let { mutableLogHeaderMap.putAll(it) }
        }

        // The fields are merged into logHeader rather than replacing it.
        logHeader.putAll(mutableLogHeaderMap)
    }
}

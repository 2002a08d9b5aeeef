/*
 * Has two roles. First, initialize brings up the data SDK's singletons in a fixed order: log info,
 * file store, only-once preferences, offline flag, database, run key, then the sender. It returns
 * false if any step throws or no run key is made. Second, the get*Log factories build NXPLog
 * objects whose toyErrorCode records parameter validation; the handler thread's enqueueLog later
 * returns that code instead of storing the log. One instance is shared through getInstance.
 */
package com.callalin.datasdk

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPALogManager
import com.callalin.datasdk.core.NPATimeManager
import com.callalin.datasdk.core.NPAUserManager
import com.callalin.datasdk.exception.NPAExceptionManager
import com.callalin.datasdk.feature.offline.NPAOfflineInfo
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo
import com.callalin.datasdk.log.NXPInitializeLog
import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.log.NXPNXLogType
import com.callalin.datasdk.log.NXPOnlyOnceLog
import com.callalin.datasdk.storage.NPADatabase
import com.callalin.datasdk.storage.NPALogRepositoryImpl
import com.callalin.datasdk.util.NPAConvertUtil
import com.callalin.datasdk.util.NPAFileManager
import com.callalin.datasdk.util.NXDErrorUtil
import java.util.concurrent.TimeUnit

/**
 * Sets up the engine and builds the log objects that NXDAnalytics hands to the handler thread.
 * A log whose parameters are invalid carries the error in toyErrorCode and is not stored.
 */
class NXDAnalyticsManager private constructor() {
    /**
     * Set only by initialize. Calling getOnlyOnceLog before a successful initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onlyOncePreferences: SharedPreferences

    /**
     * Opens the log store, starts a new run (log key) and the sender. Without a region domain the
     * logs are stored but not sent.
     */
    fun initialize(app: Application, gameClientInfo: NXDGameClientInfo): Boolean {
        return try {
            // Must run first, because the carrier name read at the run-key insert below comes from
            // this call.
            NPALogInfo.getInstance().initialize(app, gameClientInfo)
            NPAFileManager.getInstance().initialize(app)
            onlyOncePreferences = app.getSharedPreferences(PREF_ONLY_ONCE, Context.MODE_PRIVATE)
            // Offline mode is on only when the custom config maps "offlinemode" to Boolean true; a
            // String "true" or a missing config leaves it off.
            NPAOfflineInfo.getInstance().setOfflineModeOn(gameClientInfo.customConfig?.get(KEY_OFFLINE_MODE) == true)
            // The repository must be initialized before getInstance on the next line.
            NPALogRepositoryImpl.initialize(NPADatabase(app))
            val repository = NPALogRepositoryImpl.getInstance()
            val logKey = repository.createLogKey()
            // A key of zero or less stops initialize with false before the sender is started. The
            // steps already done stay in place.
            if (logKey <= 0) return false
            NPALogInfo.getInstance().setCurrentLogKey(logKey)
            // Records the new run's start time and carrier name under the key that later logs are
            // stored with.
            repository.insertLogKeyWithInfo(logKey, NPATimeManager.getInstance().currentTimestamp, false, NPALogInfo.getInstance().carrierName)
            // A null or empty domain leaves the log host unset. The sender then returns early on
            // every run, so logs build up in the store.
            gameClientInfo.regionDomain?.takeIf { it.isNotEmpty() }?.let { NPALogManager.getInstance().setLogHost(it) }
            // The first send runs at once, and then 30 seconds after each run ends.
            NPALogManager.getInstance().startScheduler(DEFAULT_SEND_PERIOD_SECONDS, TimeUnit.SECONDS)
            true
        } catch (e: Exception) {
            // Any exception from the steps above is recorded and reported as false, not rethrown.
            NPAExceptionManager.getInstance().writeUncaughtException(e)
            false
        }
    }

    /**
     * The initialize log is always marked as a success. There is nothing to validate.
     */
    fun getInitializeLog(): NXPInitializeLog = NXPInitializeLog().apply { toyErrorCode = NXDErrorUtil.SUCCESS }

    /**
     * The body is a single key/value pair, and no validation is done here.
     */
    fun getInfoUserLog(key: String, value: Any?): NXPLog = NXPLog(false, null, 0, mutableMapOf(key to value))

    /**
     * The level is checked before the message. For example, with devLogLevel at its default 1,
     * level 0 with an empty message reports the dev-log level error, not the message error.
     */
    fun getDevLog(level: Int, message: String?): NXPLog {
        val log = NXPLog(true, TYPE_DEV_LOG, 0, mutableMapOf("loglevel" to level, "message" to message))
        log.toyErrorCode = when {
            level < NPALogInfo.getInstance().devLogLevel -> NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_LOG
            message.isNullOrEmpty() -> NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_MESSAGE
            else -> NXDErrorUtil.SUCCESS
        }
        return log
    }

    /**
     * Type and body go through parseBody. On failure the log has a null body and the matching
     * error code.
     */
    fun getCustomLog(type: String?, body: String?): NXPLog {
        val (logBody, errorCode) = parseBody(type, body)
        return NXPLog(true, type, 0, logBody).apply { toyErrorCode = errorCode }
    }

    /**
     * Valid logs get summary type 2, which makes NXDAnalytics check whether the type was sent.
     */
    fun getOnlyOnceLog(type: String?, body: String?): NXPOnlyOnceLog {
        val (logBody, errorCode) = parseBody(type, body)
        // Only a valid log gets summary type 2; an invalid one gets 0.
        val summaryType = if (errorCode == NXDErrorUtil.SUCCESS) 2 else 0
        return NXPOnlyOnceLog(type, summaryType, logBody, onlyOncePreferences).apply { toyErrorCode = errorCode }
    }

    /**
     * Valid only with a non-empty comment. The stage code itself is not checked.
     */
    fun getStageLog(stageCode: Int, comment: String?): NXPLog =
        commentLog(TYPE_STAGE_LOG, mutableMapOf("stagecode" to stageCode, "comment" to comment), comment)

    /**
     * As with stage logs, only the comment is validated; any error code value passes.
     */
    fun getErrorLog(errorCode: Int, comment: String?): NXPLog =
        commentLog(TYPE_ERROR_LOG, mutableMapOf("errorcode" to errorCode, "comment" to comment), comment)

    /**
     * The name is checked first. So when both are empty, the key-type error is reported.
     */
    fun getFunnelLog(funnelName: String?, funnelInfo: String?): NXPLog {
        val log = NXPLog(true, TYPE_FUNNEL_LOG, 0, mutableMapOf("funnelname" to funnelName, "funnelinfo" to funnelInfo))
        log.toyErrorCode = when {
            funnelName.isNullOrEmpty() -> NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE
            funnelInfo.isNullOrEmpty() -> NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO
            else -> NXDErrorUtil.SUCCESS
        }
        return log
    }

    fun getSystemSnapshotLog(extras: Any?): NXPLog {
        // A new HashMap, so adding extras leaves the snapshot map itself unchanged. A null extras
        // adds no "extras" key.
        val body: MutableMap<String, Any?> = HashMap(NPASystemInfo.getInstance().systemSnapshot)
        extras?.let { body["extras"] = it }
        return NXPLog(true, NXPNXLogType.SystemSnapshot.logType, 0, body).apply { toyErrorCode = NXDErrorUtil.SUCCESS }
    }

    /**
     * A null value removes the key from the common body.
     */
    fun getExtraBodyInfo(key: String, value: String?): NXPLog = NXPLog(false, null, 0, mutableMapOf(key to value))

    /**
     * With the default null value, the body maps the key to null.
     */
    fun getExtraCommonInfo(key: String, value: String? = null): NXPLog = NXPLog(false, null, 0, mutableMapOf(key to value))

    /**
     * Looks in the extra common fields, the user fields, then the game client info.
     */
    fun getFieldValue(key: String?): String? {
        // A null key gives null without any lookups.
        if (key == null) return null
        val logInfo = NPALogInfo.getInstance()
        // The first non-null value wins. A key present in the extra common fields hides the same
        // key in the user info or game client info. The value found is returned as its toString.
        return (logInfo.extraCommonFieldInfo[key]
            ?: NPAUserManager.getInstance().userInfo?.info()?.get(key)
            ?: logInfo.gameClientInfo[key])?.toString()
    }

    fun getLogSendInfo(period: Long, timeUnit: TimeUnit?): NXPLog? {
        // A period of zero or less, or a missing unit, gives null and no log is built.
        if (period <= 0 || timeUnit == null) return null
        return NXPLog(false, null, 0, mutableMapOf("period" to period, "timeunit" to timeUnit))
    }

    private fun commentLog(type: String, body: MutableMap<String, Any?>, comment: String?): NXPLog {
        val log = NXPLog(true, type, 0, body)
        // Shared by stage and error logs. Only an empty or null comment is rejected.
        log.toyErrorCode = if (comment.isNullOrEmpty()) NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO else NXDErrorUtil.SUCCESS
        return log
    }

    private fun parseBody(type: String?, body: String?): Pair<MutableMap<String, Any?>?, NXDErrorUtil> {
        // The type is checked before the body. For example, both empty gives the key-type error.
        if (type.isNullOrEmpty()) return null to NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE
        if (body.isNullOrEmpty()) return null to NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO
        return try {
            // The converted map is copied into a mutable HashMap. Any exception thrown by the
            // conversion becomes the convert-to-map error.
            HashMap<String, Any?>(NPAConvertUtil.convertStringToMap(body)) to NXDErrorUtil.SUCCESS
        } catch (e: Exception) {
            null to NXDErrorUtil.NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP
        }
    }

    companion object {
        private const val PREF_ONLY_ONCE = "nxlog_only_once"
        private const val KEY_OFFLINE_MODE = "offlinemode"
        private const val DEFAULT_SEND_PERIOD_SECONDS = 30L
        private const val TYPE_DEV_LOG = "NXLog_DevLog"
        private const val TYPE_STAGE_LOG = "NXLog_StageLog"
        private const val TYPE_ERROR_LOG = "NXLog_ErrorLog"
        private const val TYPE_FUNNEL_LOG = "NXLog_FunnelLog"
        /**
         * Created eagerly, once per class load, and returned by getInstance.
         */
        private val instance = NXDAnalyticsManager()

        fun getInstance(): NXDAnalyticsManager = instance
    }
}

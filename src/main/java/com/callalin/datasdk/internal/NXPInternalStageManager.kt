/*
 * Records SDK start-up and lifecycle milestones as internal stage logs and passes them to the log
 * repository. A caller gives enqueueInternalStage a stage code and optional request details, and
 * that method builds an NXPInternalStageLog under a lock. Until NPALogInfo reports that the game
 * screen has been entered, built logs wait in an in-memory queue. After that, each call drains the
 * queue and then stores its own log on an IO coroutine. Nothing is recorded while
 * isInternalStageOn is false.
 */
package com.callalin.datasdk.internal

import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPALogManager
import com.callalin.datasdk.exception.NPAExceptionManager
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult
import com.callalin.datasdk.log.NXPInternalStageLog
import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.storage.NPALogRepository
import com.callalin.datasdk.storage.NPALogRepositoryImpl
import com.callalin.datasdk.util.NPALogger
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NXPInternalStageManager {
    /**
     * Codes fall in three bands that each step by one: 1000 to 1004 for initialization, 2000 to
     * 2002 for sync and first send, and 3000 to 3001 for game screen and first login; for example
     * ENQUEUE_FIRST_LOG is 1000+1+1+1+1 = 1004.
     */
    const val INTERNAL_STAGE_CODE_ENTER_GAME_SCREEN = 3000
    const val INTERNAL_STAGE_CODE_LOGIN_FIRST = INTERNAL_STAGE_CODE_ENTER_GAME_SCREEN + 1
    const val INTERNAL_STAGE_CODE_INITIALIZE = 1000
    const val INTERNAL_STAGE_CODE_INITIALIZE_SYSTEM_INFO = INTERNAL_STAGE_CODE_INITIALIZE + 1
    const val INTERNAL_STAGE_CODE_OPEN_DATABASE = INTERNAL_STAGE_CODE_INITIALIZE_SYSTEM_INFO + 1
    const val INTERNAL_STAGE_CODE_UPGRADE_DATABASE = INTERNAL_STAGE_CODE_OPEN_DATABASE + 1
    const val INTERNAL_STAGE_CODE_ENQUEUE_FIRST_LOG = INTERNAL_STAGE_CODE_UPGRADE_DATABASE + 1
    const val INTERNAL_STAGE_CODE_TIME_SYNC = 2000
    const val INTERNAL_STAGE_CODE_GEOIP_SYNC = INTERNAL_STAGE_CODE_TIME_SYNC + 1
    const val INTERNAL_STAGE_CODE_SEND_FIRST_LOG = INTERNAL_STAGE_CODE_GEOIP_SYNC + 1
    /**
     * Each comment pairs with the stage code of the same suffix through getPredefinedComment.
     */
    const val INTERNAL_STAGE_COMMENT_ENTER_GAME_SCREEN = "It has been entered for the first time."
    const val INTERNAL_STAGE_COMMENT_LOGIN_FIRST = "It has been logged in for the first time."
    const val INTERNAL_STAGE_COMMENT_INITIALIZE = "Initialization has been started."
    const val INTERNAL_STAGE_COMMENT_INITIALIZE_SYSTEM_INFO = "System information has been initialized."
    const val INTERNAL_STAGE_COMMENT_OPEN_DATABASE = "Database has been opened."
    const val INTERNAL_STAGE_COMMENT_UPGRADE_DATABASE = "Database has been upgraded."
    const val INTERNAL_STAGE_COMMENT_ENQUEUE_FIRST_LOG = "NXLog enqueued for the first time."
    const val INTERNAL_STAGE_COMMENT_TIME_SYNC = "Time sync has been completed."
    const val INTERNAL_STAGE_COMMENT_GEOIP_SYNC = "Geoip sync has been completed."
    const val INTERNAL_STAGE_COMMENT_SEND_FIRST_LOG = "NXLog sent for the first time."
    const val META_KEY_INTERNAL_STAGE_ON = "com.callalin.platform.AnalyticsInternalStageOn"
    /**
     * Checked on every enqueueInternalStage call; while false, a call only logs an error, and no
     * log is built or queued.
     */
    var isInternalStageOn = false
    /**
     * Serializes log body creation, because each body reads and then overwrites the previous-stage
     * value that all NXPInternalStageLog instances share.
     */
    private val prevStageLock = Any()

    // Logs held back until the game screen has been entered
    private val internalLogQueue: Queue<NXPLog> = ConcurrentLinkedQueue()

    /**
     * Fills the body at once, so the previous stage it records is the one current at this call,
     * not at the later moment the log is stored.
     */
    private fun createLogBody(
        stageCode: Int,
        comment: String,
        info: Map<String, Any>? = null
    ): NXPInternalStageLog {
        return NXPInternalStageLog().apply {
            this.stageCode = stageCode
            this.comment = comment
            info?.let {
                // requestCount must be an Int and requestTime a String, or the cast throws; a key
                // that is absent or mapped to null leaves the field at its default.
                it["requestCount"]?.let { v -> requestCount = v as Int }
                it["requestTime"]?.let { v -> requestTime = v as String }
                it["elapsedTime"]?.let { v -> elapsedTime = v as String? }
                // errorCode accepts any Number, truncated by toInt, and is 0 otherwise; an error
                // value that is present but not a String becomes an empty string, so the error
                // code is still written to the body.
                it["errorCode"]?.let { v -> errorCode = (v as? Number)?.toInt() ?: 0 }
                it["error"]?.let { v -> error = (v as? String)?.toString() ?: "" }
            }
            createLogBody()
        }
    }

    /**
     * Counts the log as input, records its summary type, inserts it under the current log key, and
     * wakes the sender only when the insert succeeded.
     */
    private fun enqueueCoreLog(coreLog: NXPLog) {
        NPALogProcessingResult.getInstance().addTotalInputLogCount()
        val repository: NPALogRepository = NPALogRepositoryImpl.getInstance()
        repository.insertSummaryInfo(
            coreLog.logType,
            coreLog.summaryType
        )
        val inserted = repository.insertLog(NPALogInfo.getInstance().getCurrentLogKey(), coreLog)
        if (inserted) {
            NPALogManager.getInstance().notifyLogSender()
        }
        NPALogger.d("Enqueue Internal Stability Log. Success : " + inserted + ", Comment : " + coreLog.logBody["datasdk_comment"])
    }

    /**
     * An unknown stage code gets an empty comment rather than failing.
     */
    private fun getPredefinedComment(stageCode: Int): String {
        return when (stageCode) {
            INTERNAL_STAGE_CODE_ENTER_GAME_SCREEN -> INTERNAL_STAGE_COMMENT_ENTER_GAME_SCREEN
            INTERNAL_STAGE_CODE_LOGIN_FIRST -> INTERNAL_STAGE_COMMENT_LOGIN_FIRST
            INTERNAL_STAGE_CODE_INITIALIZE -> INTERNAL_STAGE_COMMENT_INITIALIZE
            INTERNAL_STAGE_CODE_INITIALIZE_SYSTEM_INFO -> INTERNAL_STAGE_COMMENT_INITIALIZE_SYSTEM_INFO
            INTERNAL_STAGE_CODE_OPEN_DATABASE -> INTERNAL_STAGE_COMMENT_OPEN_DATABASE
            INTERNAL_STAGE_CODE_UPGRADE_DATABASE -> INTERNAL_STAGE_COMMENT_UPGRADE_DATABASE
            INTERNAL_STAGE_CODE_ENQUEUE_FIRST_LOG -> INTERNAL_STAGE_COMMENT_ENQUEUE_FIRST_LOG
            INTERNAL_STAGE_CODE_TIME_SYNC -> INTERNAL_STAGE_COMMENT_TIME_SYNC
            INTERNAL_STAGE_CODE_GEOIP_SYNC -> INTERNAL_STAGE_COMMENT_GEOIP_SYNC
            INTERNAL_STAGE_CODE_SEND_FIRST_LOG -> INTERNAL_STAGE_COMMENT_SEND_FIRST_LOG
            else -> ""
        }
    }

    @JvmOverloads
    fun enqueueInternalStage(stageCode: Int, info: Map<String, Any>? = null) {
        if (!isInternalStageOn) {
            NPALogger.e("Internal Stage Log OFF.")
            return
        }
        val comment = getPredefinedComment(stageCode)
        val log: NXPInternalStageLog
        synchronized(prevStageLock) {
            log = createLogBody(stageCode, comment, info)
        }
        // Before the game screen is entered, logs are only held in memory; the first call after
        // entry stores them.
        if (!NPALogInfo.getInstance().isEnterGameScreen) {
            internalLogQueue.add(log)
            NPALogger.d("Queueing Internal Stability Log. Stage Code : $stageCode, Comment : $comment")
            return
        }
        // Storage runs in a new scope on Dispatchers.IO, so this method returns before the log is
        // stored.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Held logs are flushed before the current one, so within this coroutine they
                // reach the repository in arrival order.
                while (!internalLogQueue.isEmpty()) {
                    internalLogQueue.poll()?.run {
                        createLog()
                        enqueueCoreLog(this)
                    }
                }
                log.createLog()
                enqueueCoreLog(log)
            } catch (e: NullPointerException) {
                NPALogger.e("Failed to Enqueue Internal Stage Log. NullPointerException : " + e.message)
                NPAExceptionManager.getInstance().writeUncaughtException(e)
            } catch (e: Exception) {
                NPALogger.e("Failed to Enqueue Internal Stage Log. Exception : " + e.message)
                NPAExceptionManager.getInstance().writeUncaughtException(e)
            }
        }
    }
}

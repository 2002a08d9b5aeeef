/*
 * One HandlerThread runs every SDK request in the order it was posted. startAndWait starts the
 * thread once and binds a Handler to its looper. onHandledLog turns a code and log into a message.
 * handleLog sends each message through handle and always reports the result, UNKNOWN_ERROR
 * included, through the log's callback. Codes 0, 1 and 7 use enqueueLog, which checks the
 * factory's error code, builds the log, stores it under the current run key and wakes the sender.
 */
package com.callalin.datasdk.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.callalin.datasdk.exception.NPAExceptionManager;
import com.callalin.datasdk.feature.infouser.NPAInfoUser;
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult;
import com.callalin.datasdk.log.NXPLog;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.util.NXDErrorUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs every API request in call order on one thread. Codes: 0/1 initialize log (1 with custom
 * config), 6 common body field, 7 store a log, 10 assign info user, 11 clear info user, 12
 * restart the sender, 13 set and 14 remove an extra common field. The log's callback gets the
 * result on this thread.
 */
public final class NPAMsgHandlerThread extends HandlerThread {
    private static final NPAMsgHandlerThread INSTANCE = new NPAMsgHandlerThread();
    /**
     * Null until startAndWait. Posting before that throws NullPointerException.
     */
    private Handler handler;

    private NPAMsgHandlerThread() {
        super("NPAMsgHandlerThread");
    }

    public static NPAMsgHandlerThread getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized with the null check makes repeated calls start the thread only once; a second
     * Thread.start would throw IllegalThreadStateException.
     */
    public synchronized void startAndWait() {
        if (handler == null) {
            start();
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // ready when this returns.
            handler = new Handler(getLooper(), this::handleLog);
        }
    }

    public void onHandledLog(int what, NXPLog log) {
        // The code goes in what and the log in obj. They are read back in handleLog.
        handler.obtainMessage(what, log).sendToTarget();
    }

    private boolean handleLog(Message message) {
        // Every message comes from onHandledLog, so obj is always an NXPLog.
        NXPLog log = (NXPLog) message.obj;
        NXDErrorUtil result;
        try {
            result = handle(message.what, log);
        } catch (Exception e) {
            NPAExceptionManager.getInstance().writeUncaughtException(e);
            result = NXDErrorUtil.UNKNOWN_ERROR;
        }
        // Runs on every message, so the caller's callback fires even after an exception.
        NXDCallbackManager.INSTANCE.callbackHandler(log.getCallback(), result);
        return true;
    }

    private NXDErrorUtil handle(int what, NXPLog log) {
        NPALogInfo logInfo = NPALogInfo.getInstance();
        Map<String, Object> body = log.getLogBody();
        switch (what) {
            case 0:
            case 1:
            case 7:
                // The initialize logs and stored logs take the same validate-and-store path.
                return enqueueLog(log);
            case 6:
                putOrRemove(logInfo.getCommonBodyInfo(), body);
                return NXDErrorUtil.SUCCESS;
            case 10:
                for (Map.Entry<String, Object> entry : body.entrySet()) {
                    NPAInfoUser.getInstance().assignInfoUser(entry.getKey(), entry.getValue());
                }
                return NXDErrorUtil.SUCCESS;
            case 11:
                NPAInfoUser.getInstance().clear();
                return NXDErrorUtil.SUCCESS;
            case 12:
                // Expects a Long "period" and a TimeUnit "timeunit" in the body. A missing period
                // fails when it is unboxed, and handleLog turns that into UNKNOWN_ERROR.
                NPALogManager.getInstance().startScheduler((Long) body.get("period"), (TimeUnit) body.get("timeunit"));
                return NXDErrorUtil.SUCCESS;
            case 13:
            case 14:
                // Set and remove share putOrRemove, so whether an entry is added or dropped
                // depends only on its value being null.
                putOrRemove(logInfo.getExtraCommonFieldInfo(), body);
                return NXDErrorUtil.SUCCESS;
            default:
                // Any other code is rejected. The callback still runs with this result.
                return NXDErrorUtil.NXLOG_INVALID_PARAMETER;
        }
    }

    // A null value removes the key.
    private static void putOrRemove(Map<String, Object> target, Map<String, Object> body) {
        // The target maps are ConcurrentHashMaps, which throw on null values, so a null must be
        // turned into a remove.
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            if (entry.getValue() == null) {
                target.remove(entry.getKey());
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static NXDErrorUtil enqueueLog(NXPLog log) {
        // A log flagged by its factory is reported with its own error and is never stored or
        // counted.
        if (log.getToyErrorCode() != NXDErrorUtil.SUCCESS) {
            return log.getToyErrorCode();
        }
        log.createLogBody();
        // The body must be built before createLog. A false result means no log content could be
        // made.
        if (!log.createLog()) {
            return NXDErrorUtil.NXLOG_INVALID_PARAMETER;
        }
        // Counted as input before the insert, so this count includes logs whose insert then fails.
        NPALogProcessingResult.getInstance().addTotalInputLogCount();
        NPALogRepository repository = NPALogRepositoryImpl.getInstance();
        // The summary row is written before the log, so it remains even when the log insert fails.
        repository.insertSummaryInfo(log.getLogType(), log.getSummaryType());
        // Stored under the current run key, which is -1 if initialize never set one.
        if (!repository.insertLog(NPALogInfo.getInstance().getCurrentLogKey(), log)) {
            return NXDErrorUtil.NXLOG_DB_ENQUEUE_FAILED;
        }
        // The sender is woken only after a successful insert.
        NPALogManager.getInstance().notifyLogSender();
        return NXDErrorUtil.SUCCESS;
    }
}

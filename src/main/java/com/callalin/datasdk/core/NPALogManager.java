/*
 * Sends stored logs on one scheduled thread, so batches never overlap. startScheduler sets a
 * fixed-delay schedule, and notifyLogSender queues an extra run while that schedule is active.
 * Each run trims the store down to its limit, reads up to 100 of the oldest logs, and posts them
 * as newline-delimited JSON. It then takes the server time from the Date header, removes the batch
 * on success, and adds to the send or fail counts. The scheduler methods are synchronized, because
 * scheduledSender is read and replaced from other threads.
 */
package com.callalin.datasdk.core;

import com.callalin.datasdk.exception.NPAExceptionManager;
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult;
import com.callalin.datasdk.storage.NPALogModel;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPALogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The log sender: on each period, and whenever a log is stored, the oldest stored logs are posted
 * as newline-delimited JSON to the log endpoint; the logs the server took are removed.
 */
public final class NPALogManager {
    private static final NPALogManager INSTANCE = new NPALogManager();
    private static final MediaType NDJSON = MediaType.get("application/x-ndjson");
    /**
     * The most logs read and posted in one run.
     */
    private static final int SEND_LOG_COUNT = 100;
    /**
     * These summary types are passed to removeLogInfo to tag why rows were removed: sent, over the
     * limit, or with no content.
     */
    private static final int SUMMARY_TYPE_SENT = 1;
    private static final int SUMMARY_TYPE_OVERFLOW = 3;
    private static final int SUMMARY_TYPE_UNREADABLE = 4;

    private final ScheduledExecutorService senderExecutor = Executors.newSingleThreadScheduledExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private ScheduledFuture<?> scheduledSender;
    /**
     * Set on the initializing thread and read on the sender thread, hence volatile. While it is
     * null, every send run returns early.
     */
    private volatile String logUrl;

    public static NPALogManager getInstance() {
        return INSTANCE;
    }

    /**
     * host may carry its own scheme (e.g. http://127.0.0.1:8080); a bare host is reached over https.
     */
    public void setLogHost(String host) {
        String baseUrl = host.contains("://") ? host : "https://" + host;
        logUrl = baseUrl.endsWith("/") ? baseUrl + "client.all.secure" : baseUrl + "/client.all.secure";
    }

    public synchronized void startScheduler(long period, TimeUnit timeUnit) {
        // Cancels any earlier schedule, so only one periodic send ever exists. Reason 0 is logged
        // only when a schedule was running.
        stopScheduler(0);
        // Fixed delay: the next run starts one period after the previous run ends, so a slow post
        // pushes later runs back.
        scheduledSender = senderExecutor.scheduleWithFixedDelay(this::sendLogs, 0, period, timeUnit);
    }

    /**
     * reason is only logged: -1 means the database failed.
     */
    public synchronized void stopScheduler(int reason) {
        if (scheduledSender != null) {
            // false lets a send already in progress finish; only later runs are dropped.
            scheduledSender.cancel(false);
            scheduledSender = null;
            NPALogger.w("LogSender stopped. reason : " + reason);
        }
    }

    public synchronized void notifyLogSender() {
        // Extra runs are queued only while a schedule is active. After stopScheduler, storing a
        // log sends nothing.
        if (scheduledSender != null) {
            senderExecutor.execute(this::sendLogs);
        }
    }

    private void sendLogs() {
        NPALogRepository repository = NPALogRepositoryImpl.getInstance();
        if (repository == null || logUrl == null) {
            return;
        }
        try {
            // For example, 1050 stored logs with a limit of 1000 gives an overflow of 50. Those 50
            // are removed with the overflow tag before the batch is read.
            int overflow = repository.getLogCount() - repository.getStorageLimitSize();
            if (overflow > 0) {
                repository.removeLogInfo(overflow, SUMMARY_TYPE_OVERFLOW);
            }
            List<NPALogModel> logModels = repository.getLogInfo(repository.getOldestLogKey(), SEND_LOG_COUNT);
            if (logModels == null || logModels.isEmpty()) {
                return;
            }
            StringBuilder body = new StringBuilder();
            List<NPALogModel> sentModels = new ArrayList<>();
            for (NPALogModel model : logModels) {
                // Every model read is added, even one with null contents. So on success,
                // unreadable rows leave the store with the rest of the batch.
                sentModels.add(model);
                if (model.getLogContents() != null) {
                    body.append(NPAConvertUtil.convertMapToString(model.getLogContents())).append('\n');
                }
            }
            // When no model in the batch had contents, the whole batch is removed with the
            // unreadable tag and no request is made.
            if (body.length() == 0) {
                repository.removeLogInfo(sentModels, SUMMARY_TYPE_UNREADABLE);
                return;
            }
            Request request = new Request.Builder().url(logUrl).post(RequestBody.create(body.toString(), NDJSON)).build();
            // execute blocks the sender thread until the reply arrives. try-with-resources closes
            // the response.
            try (Response response = client.newCall(request).execute()) {
                // Time is synced from any reply that has a Date header, even one with an error
                // status.
                Date serverDate = response.headers().getDate("Date");
                if (serverDate != null) {
                    NPATimeManager.getInstance().syncTime(serverDate.getTime());
                }
                if (response.isSuccessful()) {
                    repository.removeLogInfo(sentModels, SUMMARY_TYPE_SENT);
                    NPALogProcessingResult.getInstance().addTotalSendLogCount(sentModels.size());
                } else {
                    NPALogProcessingResult.getInstance().addTotalFailLogCount(sentModels.size());
                    NPALogger.w("Failed to send logs. HTTP " + response.code());
                }
            }
        } catch (Exception e) {
            // An exception counts as one failure, whatever the batch size. Repository errors reach
            // this same path.
            NPALogProcessingResult.getInstance().addTotalFailLogCount(1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
    }
}

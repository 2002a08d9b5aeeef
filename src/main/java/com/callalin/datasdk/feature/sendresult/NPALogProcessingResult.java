/*
 * Keeps three running counters for the process lifetime, updated from any thread without locking,
 * and reports them as a map. Input is counted one log at a time, sent and failed logs in batches.
 */
package com.callalin.datasdk.feature.sendresult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts of this run: logs taken in, logs the server accepted, logs whose sending failed.
 */
public final class NPALogProcessingResult {
    private static final NPALogProcessingResult INSTANCE = new NPALogProcessingResult();
    /**
     * AtomicLong, so concurrent increments are never lost; nothing here resets the counts.
     */
    private final AtomicLong totalInputLogCount = new AtomicLong();
    private final AtomicLong totalSendLogCount = new AtomicLong();
    private final AtomicLong totalFailLogCount = new AtomicLong();

    public static NPALogProcessingResult getInstance() {
        return INSTANCE;
    }

    public void addTotalInputLogCount() {
        totalInputLogCount.incrementAndGet();
    }

    public void addTotalSendLogCount(int count) {
        totalSendLogCount.addAndGet(count);
    }

    public void addTotalFailLogCount(int count) {
        totalFailLogCount.addAndGet(count);
    }

    /**
     * Each counter is read on its own, so under concurrent updates the three values may come from
     * slightly different moments; the values are Long.
     */
    public Map<String, Object> getProcessingResult() {
        Map<String, Object> result = new HashMap<>();
        result.put("totalinputlogcount", totalInputLogCount.get());
        result.put("totalsendlogcount", totalSendLogCount.get());
        result.put("totalfaillogcount", totalFailLogCount.get());
        return result;
    }
}

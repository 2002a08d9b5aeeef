/*
 * Turns one server timestamp into a lasting offset that later reads add to the device clock, and
 * flags that this has happened; all callers share one instance.
 */
package com.callalin.datasdk.core;

/**
 * Keeps the offset between the device clock and the log server's clock, learnt from the Date
 * header of the server's answers. Until the first answer the offset is 0 and isTimeSync false.
 */
public final class NPATimeManager {
    private static final NPATimeManager INSTANCE = new NPATimeManager();
    private volatile long timeDiff = 0L;
    private volatile boolean timeSync = false;

    public static NPATimeManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public long getFixedCurrentTime() {
        return System.currentTimeMillis() + timeDiff;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public boolean isTimeSync() {
        return timeSync;
    }

    /**
     * Example: a server time of 1,000,500 ms while the device reads 1,000,000 ms gives timeDiff
     * 500, so getFixedCurrentTime adds 500 ms. timeDiff is written before the volatile timeSync,
     * so a thread that sees timeSync true also sees the new offset.
     */
    public void syncTime(long serverTime) {
        timeDiff = serverTime - System.currentTimeMillis();
        timeSync = true;
    }
}

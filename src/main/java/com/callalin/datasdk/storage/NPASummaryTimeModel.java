/*
 * Immutable pair of two times, handed out by fetchAndUpdateSummaryTime.
 */
package com.callalin.datasdk.storage;

/**
 * The previous summary begin time (0 when there was none) and the new one.
 */
public class NPASummaryTimeModel {
    private final long lastSummaryTime;
    private final long currentTime;

    public NPASummaryTimeModel(long lastSummaryTime, long currentTime) {
        this.lastSummaryTime = lastSummaryTime;
        this.currentTime = currentTime;
    }

    public long getLastSummaryTime() {
        return lastSummaryTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}

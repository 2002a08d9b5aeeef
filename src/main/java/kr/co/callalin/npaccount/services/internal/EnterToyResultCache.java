/*
 * Holds one stored enterToy response and the earliest time a new request may be sent; both are set
 * once in the constructor, and there are no setters.
 */
package kr.co.callalin.npaccount.services.internal;

/**
 * A maintenance or busy enterToy response kept in the common preferences, replayed instead of a
 * new request until nextSendingTime has passed.
 */
public class EnterToyResultCache {
    /**
     * How long a stored response is replayed before the server is asked again.
     */
    private static final long CACHE_EXPIRE_MILLIS = 60 * 1000L;

    private long nextSendingTime;
    private String enterToyResultJsonString;

    public EnterToyResultCache(long savedTime, String enterToyResultJsonString) {
        // The wait is counted from savedTime: a savedTime of 1,000,000 ms gives a nextSendingTime
        // of 1,060,000.
        this.nextSendingTime = savedTime + CACHE_EXPIRE_MILLIS;
        this.enterToyResultJsonString = enterToyResultJsonString;
    }

    public long getNextSendingTime() {
        return nextSendingTime;
    }

    public String getEnterToyResultJsonString() {
        return enterToyResultJsonString;
    }
}

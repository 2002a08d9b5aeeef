/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games.stats;

public class PlayerStats {
    private final int numberOfSessions;

    public PlayerStats(int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
    }

    /**
     * This is fixed here, whereas Play Games answers the measured value, or
     * PlayerStats.UNSET_VALUE (-1) when it is unknown.
     */
    public float getAverageSessionLength() {
        return 0f;
    }

    public int getDaysSinceLastPlayed() {
        return 0;
    }

    public int getNumberOfPurchases() {
        return 0;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public float getSessionPercentile() {
        return -1f;
    }

    public float getSpendPercentile() {
        return -1f;
    }
}

/*
 * Plain holder of public fields with no logic; session length and the two percentiles are floats,
 * and the counts are ints.
 */
package kr.co.callalin.android.sns.google;

/**
 * Play Games player statistics as the SDK reports them (JSON under KEY_PLAYER_STATS).
 */
public class NPGooglePlayerStats {
    public float averageSessionLength;
    public int daysSinceLastPlayed;
    public int numberOfPurchases;
    public int numberOfSessions;
    public float sessionPercentile;
    public float spendPercentile;
}

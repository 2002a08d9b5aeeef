/*
 * Plain holder of public fields with no logic; it keeps both the display strings and the raw
 * numbers, and the two image fields hold URL strings.
 */
package kr.co.callalin.android.sns.google;

/**
 * The current player's score on a Play Games leaderboard as the SDK reports it.
 */
public class NPGoogleGameLeaderboardScore {
    public String displayRank;
    public String displayScore;
    public long rank;
    public long rawScore;
    public String scoreHolderDisplayName;
    public String scoreTag;
    public long timestampMillis;
    public String scoreHolderHiResImageUrl;
    public String scoreHolderIconImageUrl;
}

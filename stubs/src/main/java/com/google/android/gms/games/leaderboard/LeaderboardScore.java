/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    private final Player scoreHolder;
    private final long rawScore;
    private final long rank;
    private final long timestampMillis;

    public LeaderboardScore(Player scoreHolder, long rawScore, long rank, long timestampMillis) {
        this.scoreHolder = scoreHolder;
        this.rawScore = rawScore;
        this.rank = rank;
        this.timestampMillis = timestampMillis;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    public long getRawScore() {
        return rawScore;
    }

    /**
     * This gives plain digits, whereas Play Games formats the display score by the leaderboard's
     * score format and locale.
     */
    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public String getScoreTag() {
        return null;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolder.getDisplayName();
    }
}

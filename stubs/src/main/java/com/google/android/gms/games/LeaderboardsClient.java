/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the signed-in player's best score of each leaderboard; being the only player, it ranks first. */
public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    private final Map<String, LeaderboardScore> bestScores = new ConcurrentHashMap<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        submitScoreImmediate(leaderboardId, score);
    }

    /** Answers the best score after this submission. */
    public Task<LeaderboardScore> submitScoreImmediate(String leaderboardId, long score) {
        Player player = GamesSignInClient.signedIn;
        if (player == null) {
            return GamesSignInClient.notSignedIn();
        }
        // Here the higher score always wins, whereas Play Games keeps the better score by the
        // leaderboard's sort order, which can favor lower scores. Play Games answers a
        // ScoreSubmissionData here, not a LeaderboardScore.
        return Tasks.forResult(bestScores.merge(leaderboardId, new LeaderboardScore(player, score, 1, System.currentTimeMillis()),
                (old, now) -> now.getRawScore() > old.getRawScore() ? now : old));
    }

    /** The player's best score, or null data when the player has none on that leaderboard. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int collection) {
        // The span and collection arguments are ignored and one best score is kept per
        // leaderboard, whereas Play Games answers the score for the given time span and
        // collection.
        if (GamesSignInClient.signedIn == null) {
            return GamesSignInClient.notSignedIn();
        }
        return Tasks.forResult(new AnnotatedData<>(bestScores.get(leaderboardId)));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return GamesSignInClient.signedIn == null ? GamesSignInClient.notSignedIn()
                : Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return GamesSignInClient.signedIn == null ? GamesSignInClient.notSignedIn()
                : Tasks.forResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS));
    }
}

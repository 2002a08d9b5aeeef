/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayerStatsClient {
    PlayerStatsClient() {
    }

    /** Sessions are the SDK initializations of this process; the player has bought nothing. */
    public Task<AnnotatedData<PlayerStats>> loadPlayerStats(boolean forceReload) {
        if (GamesSignInClient.signedIn == null) {
            return GamesSignInClient.notSignedIn();
        }
        return Tasks.forResult(new AnnotatedData<>(new PlayerStats(PlayGamesSdk.initializeCount)));
    }
}

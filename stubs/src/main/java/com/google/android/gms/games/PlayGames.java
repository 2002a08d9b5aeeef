/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private static final GamesSignInClient signInClient = new GamesSignInClient();
    private static final PlayersClient playersClient = new PlayersClient();
    private static final PlayerStatsClient playerStatsClient = new PlayerStatsClient();
    private static final AchievementsClient achievementsClient = new AchievementsClient();
    private static final LeaderboardsClient leaderboardsClient = new LeaderboardsClient();

    private PlayGames() {
    }

    /**
     * Every call ignores the Activity and returns the same client, whereas Play Games binds each
     * client to the Activity given.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return signInClient;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return playersClient;
    }

    public static PlayerStatsClient getPlayerStatsClient(Activity activity) {
        return playerStatsClient;
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return achievementsClient;
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return leaderboardsClient;
    }
}

/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Players of the stand-in have no pictures. */
    public Uri getIconImageUri() {
        return null;
    }

    public Uri getHiResImageUri() {
        return null;
    }
}

/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    static volatile int initializeCount;

    private PlayGamesSdk() {
    }

    /** Each initialize counts as a session of the player stats. */
    public static void initialize(Context context) {
        // Play Games does not count sessions by calls to initialize.
        initializeCount++;
    }
}

/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Achievements come to be on first use: standard by unlock, incremental by increment or setSteps. */
public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    private final Map<String, Achievement> achievements = new ConcurrentHashMap<>();

    AchievementsClient() {
    }

    private Achievement achievement(String id, int type) {
        // The first call for an id fixes its type here. Play Games instead takes ids and types
        // from the achievements defined for the game and fails on ids not defined there.
        return achievements.computeIfAbsent(id, key -> new Achievement(key, type));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        if (GamesSignInClient.signedIn == null) {
            return GamesSignInClient.notSignedIn();
        }
        // This lists only the achievements this process has touched, whereas Play Games lists
        // every achievement defined for the game, locked ones included.
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(achievements.values()))));
    }

    public void unlock(String id) {
        unlockImmediate(id);
    }

    public Task<Void> unlockImmediate(String id) {
        if (GamesSignInClient.signedIn == null) {
            return GamesSignInClient.notSignedIn();
        }
        Achievement achievement = achievement(id, Achievement.TYPE_STANDARD);
        achievement.setSteps(achievement.getType() == Achievement.TYPE_INCREMENTAL ? Achievement.TOTAL_STEPS : 1);
        return Tasks.forResult(null);
    }

    public void increment(String id, int numSteps) {
        incrementImmediate(id, numSteps);
    }

    /** True when this increment unlocked the achievement. */
    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        if (GamesSignInClient.signedIn == null) {
            return GamesSignInClient.notSignedIn();
        }
        Achievement achievement = achievement(id, Achievement.TYPE_INCREMENTAL);
        return Tasks.forResult(achievement.setSteps(achievement.getCurrentSteps() + numSteps));
    }

    public void setSteps(String id, int numSteps) {
        setStepsImmediate(id, numSteps);
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        if (GamesSignInClient.signedIn == null) {
            return GamesSignInClient.notSignedIn();
        }
        return Tasks.forResult(achievement(id, Achievement.TYPE_INCREMENTAL).setSteps(numSteps));
    }

    public Task<Intent> getAchievementsIntent() {
        return GamesSignInClient.signedIn == null ? GamesSignInClient.notSignedIn()
                : Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}

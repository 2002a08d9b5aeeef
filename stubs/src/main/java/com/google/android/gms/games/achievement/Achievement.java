/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    /** Steps of an incremental achievement of the stand-in. */
    public static final int TOTAL_STEPS = 100;

    private final String achievementId;
    private final int type;
    private int currentSteps;

    public Achievement(String achievementId, int type) {
        this.achievementId = achievementId;
        this.type = type;
    }

    public String getAchievementId() {
        return achievementId;
    }

    /**
     * This answers the id, whereas Play Games answers the name set for the achievement.
     */
    public String getName() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public synchronized int getState() {
        return type == TYPE_STANDARD ? (currentSteps > 0 ? STATE_UNLOCKED : STATE_REVEALED)
                : (currentSteps >= TOTAL_STEPS ? STATE_UNLOCKED : STATE_REVEALED);
    }

    public synchronized int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return type == TYPE_INCREMENTAL ? TOTAL_STEPS : 0;
    }

    /** Sets the steps, never lower than they are and never past the total; true if that unlocked it. */
    public synchronized boolean setSteps(int steps) {
        int before = getState();
        currentSteps = Math.max(currentSteps, Math.min(steps, type == TYPE_INCREMENTAL ? TOTAL_STEPS : 1));
        return before != STATE_UNLOCKED && getState() == STATE_UNLOCKED;
    }
}

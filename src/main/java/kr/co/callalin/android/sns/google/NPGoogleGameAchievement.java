/*
 * Plain holder of public mutable fields with no logic or validation; type and state keep the int
 * codes as they were given.
 */
package kr.co.callalin.android.sns.google;

/**
 * One Play Games achievement as the SDK reports it; the steps are set for incremental achievements
 * only.
 */
public class NPGoogleGameAchievement {
    public String achievementID;
    public String name;
    public int type;
    public int state;
    public int currentSteps;
    public int totalSteps;
}

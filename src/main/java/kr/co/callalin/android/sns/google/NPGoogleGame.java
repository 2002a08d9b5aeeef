/*
 * Wraps Google Play Games Services as an auth plugin: it signs the player in, caches the player ID
 * and display name, and exposes achievements, leaderboards, player stats and user info. The
 * constructor starts the SDK and runs an async auth check; if it succeeds, the current player's ID
 * and name are stored, and the connected state rests only on that cached ID. Each public operation
 * checks, in order, that a Play Games app ID is configured, that the player is connected, and that
 * the Activity is running. It then calls a PlayGames client and hands the resulting Task to a
 * private handler, which reports to the NPAuthListener, often with a JSON string in a Bundle. The
 * achievement and leaderboard screens are launched for a result, and their result codes are routed
 * back through NPActivityResultManager callbacks keyed by request code.
 */
package kr.co.callalin.android.sns.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.NXToyLocaleManager;

/**
 * Google Play Game Services.
 *
 */
public class NPGoogleGame extends NPAuthPlugin {

    public static final int    REQUEST_PLAY_SERVICES_RESOLUTION        = 9012;
    public static final int    RC_SIGN_IN                              = 9011;
    /**
     * Each of REQUEST_ACHIEVEMENTS and REQUEST_LEADERBOARD is used twice: as the key for a
     * callback registered with NPActivityResultManager, and as the request code given to
     * startActivityForResult. The two values must stay distinct, or one screen's result would
     * reach the other's handler.
     */
    public static final int    REQUEST_ACHIEVEMENTS                    = 9013;
    public static final int    REQUEST_LEADERBOARD                     = 9014;
    /**
     * These strings are the detail text given to listeners when a guard check fails, alongside the
     * matching error code.
     */
    public static final String STR_GOOGLEGAME_NOT_SUPPORTED            = "Google play game service is not supported.";
    public static final String STR_GOOGLEGAME_NOT_CONNECTED            = "Not connected to google play game service.";
    public static final String STR_GOOGLEGAME_PLAYER_STATS_NULL        = "There is no google player stats data.";
    public static final String STR_GOOGLEGAME_ACTIVITY_INVALID         = "Activity is invalid.";
    // activity result codes
    public static final int CODE_GOOGLEGAME_RECONNECT_REQUIRED = 10001;
    /**
     * Result codes from the achievements and leaderboard screens are compared against this group.
     * Any code equal to or above CODE_GOOGLEGAME_RECONNECT_REQUIRED counts as a failure and is
     * mapped by resultOnActivityResultCallback. So a code such as 10005, which has no constant
     * here, still counts as a failure and falls into that method's default branch.
     */
    public static final int CODE_GOOGLEGAME_SIGN_IN_FAILED = 10002;
    public static final int CODE_GOOGLEGAME_LICENSE_FAILED = 10003;
    public static final int CODE_GOOGLEGAME_APP_MISCONFIGURED = 10004;
    public static final int CODE_GOOGLEGAME_NETWORK_FAILURE = 10006;


    /**
     * Returned by getServiceName and put under KEY_SNS_NAME by getAccessToken.
     */
    public static final String SERVICE_NAME    = "googlegame";
    public static final int    SERVICE_MISSING = 1;
    public static final int    SUCCESS         = 0;
    private static final String LAST_PLAYED_WITH_TIMESTAMP = "lastPlayedWithTimeStamp`";
    private static final String KEY_CONNECTION_RESULT = "connectionResult";
    /**
     * Held weakly so the plugin does not keep the Activity from being collected. get() returns
     * null once the Activity is gone, and the constructor path, getUserInfo and getPlayerStats all
     * read it through this reference.
     */
    private final WeakReference<Activity> activityWeakReference;
    /**
     * Shared singleton that routes activity results to callbacks by request code. showLeaderBoard
     * and handleAchievementIntent register with it before launching a screen.
     */
    private final NPActivityResultManager onActivityResultManager;
    private final NXToyLocaleManager localeManager;
    /**
     * Read once in the constructor. When it is blank, every operation guarded by hasGplusAppID
     * stops at once: the listener-taking ones report 90200 with STR_GOOGLEGAME_NOT_SUPPORTED, and
     * the fire-and-forget ones return silently.
     */
    private final String gplusAppID;

    /**
     * The cached Play Games player ID; a non-blank value is the only thing that makes isConnected
     * true. storePlayerIdentity sets it after the startup auth check, and handleSilentLogin sets
     * it after an interactive sign-in.
     */
    private String gcidOnTask;
    /**
     * The display name cached alongside gcidOnTask and set in the same two places; getName returns
     * it only while connected.
     */
    private String nameOnTask;

    /**
     * The application context goes to the superclass, and the Activity itself is kept only through
     * the weak reference.
     */
    public NPGoogleGame(Activity activity) {
        super(activity.getApplicationContext());

        activityWeakReference = new WeakReference<>(activity);
        onActivityResultManager = NPActivityResultManager.getInstance();
        localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        // Runs before gplusAppID is read, so the SDK is initialised and the startup auth check
        // starts whether or not an app ID is configured.
        initializeGooglePlayGames();

        gplusAppID = NXPApplicationConfigManager.getInstance().getGoogleGameAppId();
        ToyLog.it(NXPIntegrationTestCode.ActivateGoogleSignIn, "NPGoogleGame(), gplusAppID:" + gplusAppID);
    }

    /**
     * Checks that the configured app ID is not blank; this is the first guard in every Play Games
     * operation.
     */
    private boolean hasGplusAppID() {
        return NXStringUtil.isNotBlank(gplusAppID);
    }

    /**
     * Init and start the GooglePlayGames Class
     */
    private void initializeGooglePlayGames() {
        // PlayGamesSdk.initialize runs before any PlayGames client is obtained. The
        // isAuthenticated check that follows is asynchronous, so the cached identity is not
        // available right after construction; it only appears once handleAuthenticationChecked and
        // then storePlayerIdentity have run.
        PlayGamesSdk.initialize(activityWeakReference.get().getApplicationContext());

        Task<AuthenticationResult> authenticated = PlayGames.getGamesSignInClient(activityWeakReference.get()).isAuthenticated();
        authenticated.addOnCompleteListener(this::handleAuthenticationChecked);
    }


    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeGameCenter.getValue();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Calls no SDK method; it only reports 90200 with a localized not-supported message to a
     * non-null listener.
     */
    @Deprecated
    public void disconnect(NPAuthListener npAuthListener) {

        if (npAuthListener != null) {
            npAuthListener.onResult(90200, localeManager.getString(R.string.npres_not_supported_since_gpg_v2), null);
        }
    }

    @Override
    public void isConnect(Context context, NPAuthListener npAuthListener) {
        // A null listener makes this a no-op. Otherwise the answer comes from isConnected: code 0
        // with an empty message, or GOOGLE_NOT_CONNECTED with STR_GOOGLEGAME_NOT_CONNECTED.
        if (npAuthListener != null) {

            if (isConnected()) {
                npAuthListener.onResult(0, "", null);

            } else {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Does not query the SDK; it reflects only whether a player ID has been cached by one of
        // the two auth completion handlers.
        return !NXStringUtil.isNullOrBlank(this.gcidOnTask);
    }

    @Override
    public void login(@NonNull final Activity activity, final NPAuthListener npAuthListener) {

        // Without an app ID, login reports 90200 and starts no sign-in.
        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        // When already connected, login answers from the cache without any SDK call, giving
        // SUCCESS plus KEY_PERSON_NAME and KEY_ID. If the listener is null, nothing happens at
        // all.
        if (isConnected()) {
            if (npAuthListener != null) {
                ToyLog.d("googleGame isConnected : " + isConnected());

                Bundle bundle = new Bundle();
                bundle.putString("KEY_PERSON_NAME", getName());
                bundle.putString("KEY_ID", getGcId());
                npAuthListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "success", bundle);
            }
        } else {
            // Starts an interactive sign-in. handleLogin then loads the current player and fills
            // the cache through handleSilentLogin. If login is called before the startup check has
            // finished, isConnected is still false, so this path runs even for a player who is
            // already authenticated.
            PlayGames.getGamesSignInClient(activity).signIn()
                    .addOnCompleteListener(task -> handleLogin(activity, npAuthListener, task));
        }

    }

    @Override
    @Deprecated
    public void logout(Context context, NPAuthListener npAuthListener) {

        // Calls no SDK method; it only reports 90200 with the same localized not-supported message
        // as disconnect.
        if (npAuthListener != null) {
            npAuthListener.onResult(90200, localeManager.getString(R.string.npres_not_supported_since_gpg_v2), null);
        }
    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener npAuthFriendsListener) {

        // Always reports 90200 and not-supported, with the has-more flag false and no data.
        if (npAuthFriendsListener != null) {
            npAuthFriendsListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, false, null);
        }
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener npAuthListener) {
        // Does not contact Play Games. It reports code 0 with a Bundle holding SERVICE_NAME under
        // KEY_SNS_NAME and the constant string GoogleGame_Token under KEY_ACCESSTOKEN. The
        // listener is used without a null check.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SNS_NAME", SERVICE_NAME);
        bundle.putString("KEY_ACCESSTOKEN", "GoogleGame_Token");
        npAuthListener.onResult(0, "", bundle);
    }

    public String getGcId() {
        // Returns an empty string rather than null when not connected.
        return isConnected() ? gcidOnTask : "";
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener npAuthListener) {
        // The guard order used by every listener-taking operation below is: configured app ID,
        // then a cached connection, then a running Activity. Each failure reports its own code and
        // returns before any SDK call; only the code for the third check differs between
        // operations.
        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        // This checks the Activity the plugin was built with, not one supplied by the caller, and
        // the completion listener below is tied to that same Activity.
        if (NXActivityUtil.isNotRunningActivity(activityWeakReference.get())) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GET_USERINFO_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        // The Tasks API removes an Activity-scoped listener when that Activity stops. If that
        // happens before the player loads, handleUserInfo never runs and the caller gets no
        // callback; the same holds for every other Activity-scoped listener in this class.
        PlayGames.getPlayersClient(activityWeakReference.get()).getCurrentPlayer()
                .addOnCompleteListener(activityWeakReference.get(),
                        task -> handleUserInfo(npAuthListener, task));
    }

    /**
     * forceReload goes straight to loadPlayerStats; true asks the SDK to bypass its cached stats.
     */
    public void getPlayerStats(boolean forceReload, final NPAuthListener npAuthListener) {

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activityWeakReference.get())) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_PLAYER_STATS_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        // Completion goes to handlePlayerStats, which turns the stats into JSON under
        // KEY_PLAYER_STATS.
        PlayGames.getPlayerStatsClient(activityWeakReference.get()).loadPlayerStats(forceReload)
                .addOnCompleteListener(activityWeakReference.get(),
                        task -> handlePlayerStats(npAuthListener, task));
    }

    /**
     * Unlike getUserInfo, this checks and uses the Activity passed in by the caller rather than
     * the weakly held one.
     */
    public void loadAchievementData(@NonNull final Activity activity, final boolean forceReload, final NPAuthListener npAuthListener) {

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_LOAD_ACHEIVE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        // handleAchievementsLoaded copies the loaded buffer into a JSON list under KEY_ACH_LIST.
        PlayGames.getAchievementsClient(activity).load(forceReload)
                .addOnCompleteListener(activity,
                        task -> handleAchievementsLoaded(npAuthListener, task));
    }

    /**
     * The leaderboard ID, scope and time span are passed unchanged to the Play Games client; this
     * method does not validate them.
     */
    public void loadCurrentPlayerLeaderboardScore(@NonNull final Activity activity, final String leaderBoardID, final int leaderBoardScope, final int leaderBoardTimeSpan, final NPAuthListener npAuthListener) {

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_LOAD_CURRENT_PLAYER_SCORE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        // The result, which may hold no score, is turned into JSON under KEY_PLAYER_SCORE by
        // handleCurrentScoreLoaded.
        PlayGames.getLeaderboardsClient(activity).loadCurrentPlayerLeaderboardScore(leaderBoardID, leaderBoardScope, leaderBoardTimeSpan)
                .addOnCompleteListener(activity,
                task -> handleCurrentScoreLoaded(npAuthListener, task));
    }

    /**
     * Fire-and-forget variant: the same three guards end the call silently, and the caller is
     * never told whether the increment happened.
     */
    public void incrementAchievement(@NonNull final Activity activity, final String achievementID, final int incrementAmount) {

        ToyLog.d("achievementID : " + achievementID);

        if(!hasGplusAppID()) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }

        // The returned Task is not observed, so SDK failures here are not reported.
        PlayGames.getAchievementsClient(activity).increment(achievementID, incrementAmount);
    }

    /**
     * The immediate variant waits for the server result and reports it through
     * handleIncrementResult, unlike incrementAchievement.
     */
    public void incrementAchievementImmediate(@NonNull final Activity activity, final String achievementID, final int incrementAmount, final NPAuthListener npAuthListener) {

        ToyLog.d("achievementID : " + achievementID);

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_INCREMENT_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        PlayGames.getAchievementsClient(activity).incrementImmediate(achievementID, incrementAmount)
                .addOnCompleteListener(activity,
                        task -> handleIncrementResult(npAuthListener, task));
    }

    /**
     * Fire-and-forget: guard failures return silently, and the setSteps Task is not observed.
     */
    public void setStepsAchievement(@NonNull Activity activity, String achievementID, int numSteps) {

        ToyLog.d("achievementID : " + achievementID);

        if(!hasGplusAppID()) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }

        PlayGames.getAchievementsClient(activity).setSteps(achievementID, numSteps);
    }

    /**
     * Reports the server outcome of setStepsImmediate through handleSetStepsResult, using a
     * step-specific error code on failure.
     */
    public void setStepsAchievementImmediate(@NonNull Activity activity, String achievementID, int numSteps, final NPAuthListener npAuthListener) {

        ToyLog.d("achievementID : " + achievementID);

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_SET_STEPS_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        PlayGames.getAchievementsClient(activity).setStepsImmediate(achievementID, numSteps)
                .addOnCompleteListener(activity,
                task -> handleSetStepsResult(npAuthListener, task));
    }

    /**
     * The result callback is not registered here; handleAchievementIntent registers it only after
     * the intent has been obtained, just before the screen is launched.
     */
    public void showAchievement(@NonNull final Activity activity, final NPAuthListener npAuthListener) {

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_SHOW_ACHIEVEMENT_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                .addOnCompleteListener(activity,
                        task -> handleAchievementIntent(npAuthListener, activity, task));
    }

    /**
     * The empty ID sends showLeaderBoard down its all-leaderboards branch.
     */
    public void showAllLeaderBoard(@NonNull final Activity activity, final NPAuthListener npAuthListener) {
        showLeaderBoard(activity, "", npAuthListener);
    }

    /**
     * A blank or null leaderBoardID opens the list of all leaderboards, while a non-blank ID opens
     * that single board.
     */
    public void showLeaderBoard(@NonNull final Activity activity, final String leaderBoardID, final NPAuthListener npAuthListener) {

        ToyLog.d("leaderBoardID : " + leaderBoardID);

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        // The error code names which screen was asked for. For example, ID "" gives
        // GOOGLE_GAME_SHOW_ALL_LEADERBOARD_FAIL, while a non-blank ID gives
        // GOOGLE_GAME_SHOW_LEADERBOARD_FAIL.
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                if (!NXStringUtil.isNullOrBlank(leaderBoardID)) {
                    npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_SHOW_LEADERBOARD_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
                } else {
                    npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_SHOW_ALL_LEADERBOARD_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
                }
            }
            return;
        }

        // Registered before the intent is requested, so the callback is already in place when the
        // screen returns REQUEST_LEADERBOARD. It is registered even if the intent request later
        // fails.
        onActivityResultManager.registerActivityResultCallback(REQUEST_LEADERBOARD,
                (requestCode, resultCode, data) -> handleLeaderBoardResult(activity, npAuthListener, requestCode, resultCode, data));

        // This is the same blankness test as the error branch above, so the screen that opens
        // matches the error code a failure would have reported.
        if (!NXStringUtil.isNullOrBlank(leaderBoardID)) {
            PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderBoardID)
                    .addOnCompleteListener(activity,
                            task -> handleLeaderBoardIntent(activity, npAuthListener, task));
        } else {
            PlayGames.getLeaderboardsClient(activity).getAllLeaderboardsIntent()
                    .addOnCompleteListener(activity,
                            task -> handleAllLeaderBoardIntent(activity, npAuthListener, task));
        }
    }

    /**
     * Fire-and-forget: guard failures return silently, and the submitScore Task is not observed.
     */
    public void submitScore(@NonNull Activity activity, final String leaderBoardID, final long score) {

        ToyLog.d("leaderBoardID " + leaderBoardID + " " + score);

        if(!hasGplusAppID()) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }

        PlayGames.getLeaderboardsClient(activity).submitScore(leaderBoardID, score);
    }

    /**
     * Waits for the server to accept the score and reports through handleSubmitScoreResult.
     */
    public void submitScoreImmediate(@NonNull Activity activity, final String leaderBoardID, final long score, final NPAuthListener npAuthListener) {

        ToyLog.d("leaderBoardID : " + leaderBoardID + " " + score);

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_SUBMIT_SCORE_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        PlayGames.getLeaderboardsClient(activity).submitScoreImmediate(leaderBoardID, score)
                .addOnCompleteListener(activity,
                        task -> handleSubmitScoreResult(npAuthListener, task));
    }

    /**
     * Fire-and-forget: guard failures return silently, and the unlock Task is not observed.
     */
    public void unlockAchievement(@NonNull final Activity activity, final String achievementID) {

        ToyLog.d("achievementID : " + achievementID);

        if(!hasGplusAppID()) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }

        PlayGames.getAchievementsClient(activity).unlock(achievementID);
    }

    /**
     * Reports the server outcome of unlockImmediate through handleUnlockResult.
     */
    public void unlockAchievementImmediate(@NonNull final Activity activity, final String achievementID, final NPAuthListener npAuthListener) {

        ToyLog.d("achievementID : " + achievementID);

        if(!hasGplusAppID()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
            return;
        }

        if (!isConnected()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
            return;
        }

        if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_UNLOCK_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
            return;
        }

        PlayGames.getAchievementsClient(activity).unlockImmediate(achievementID)
                .addOnCompleteListener(activity, task -> handleUnlockResult(npAuthListener, task));
    }

    /**
     * Runs once per construction. Only an authenticated result leads to loading the player;
     * otherwise the cache stays empty and the player must go through login.
     */
    private void handleAuthenticationChecked(Task<AuthenticationResult> task) {
        if (task.isSuccessful() && task.getResult().isAuthenticated()) {
            final Task<Player> playerTask = PlayGames.getPlayersClient(activityWeakReference.get()).getCurrentPlayer();
            playerTask.addOnCompleteListener(this::storePlayerIdentity);
        }
    }

    /**
     * Completion of the interactive sign-in. A failed Task reports
     * GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION with the exception message.
     */
    private void handleLogin(final Activity activity, final NPAuthListener npAuthListener, final Task<AuthenticationResult> authenticationResultTask) {

        if (!authenticationResultTask.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), authenticationResultTask.getException(), npAuthListener);
            return;
        }

        AuthenticationResult authenticationResult = authenticationResultTask.getResult();
        // A successful sign-in is not yet enough: the player must be loaded so handleSilentLogin
        // can cache the ID and name that isConnected depends on.
        if (authenticationResult.isAuthenticated()) {
            PlayGames.getPlayersClient(activity).getCurrentPlayer()
                    .addOnCompleteListener(task -> handleSilentLogin(npAuthListener, task));

        } else {
            // The sign-in finished but the player is not authenticated, so the listener gets
            // GOOGLE_GAME_SIGN_IN_FAILED with an empty message.
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED.getCode(), "", null);
            }
        }
    }

    /**
     * The ID and name come from the cached fields, not from the freshly loaded Player; only the
     * picture URL is taken from the new result.
     */
    private void handleUserInfo(NPAuthListener npAuthListener, final Task<Player> userInfoTask) {
        if (!userInfoTask.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), userInfoTask.getException(), npAuthListener);
            return;
        }

        Player currentPlayer = userInfoTask.getResult();

        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", NXStringUtil.isNullOrBlank(getGcId()) ? "" : getGcId());
        bundle.putString("KEY_PERSON_NAME", getName());
        // A missing icon URI becomes an empty string, so KEY_PICTURE_URL is never null.
        bundle.putString("KEY_PICTURE_URL", currentPlayer.getIconImageUri() == null ? "" : currentPlayer.getIconImageUri().toString());
        if (npAuthListener != null) {
            npAuthListener.onResult(0, "", bundle);
        }
        ToyLog.d("getUserInfo : " + bundle.getString("KEY_ID"));
    }

    /**
     * A failed Task reports GOOGLE_PLAYER_STATS_FAIL, and a successful Task with no stats reports
     * GOOGLE_PLAYER_STATS_NULL, so callers can tell the two cases apart.
     */
    private void handlePlayerStats(final NPAuthListener npAuthListener, final Task<AnnotatedData<PlayerStats>> annotatedDataTask) {
        if (!annotatedDataTask.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_PLAYER_STATS_FAIL.getCode(), annotatedDataTask.getException(), npAuthListener);
            return;
        }

        AnnotatedData<PlayerStats> data = annotatedDataTask.getResult();
        PlayerStats playerStats = data.get();
        if (playerStats != null) {
            ToyLog.d("player stats is not null");

            // Six stats values are copied into NPGooglePlayerStats and serialized by NXJsonUtil
            // into the string stored under KEY_PLAYER_STATS.
            NPGooglePlayerStats resultStuff = new NPGooglePlayerStats();
            resultStuff.averageSessionLength = playerStats.getAverageSessionLength();
            resultStuff.daysSinceLastPlayed = playerStats.getDaysSinceLastPlayed();
            resultStuff.numberOfPurchases = playerStats.getNumberOfPurchases();
            resultStuff.numberOfSessions = playerStats.getNumberOfSessions();
            resultStuff.sessionPercentile = playerStats.getSessionPercentile();
            resultStuff.spendPercentile = playerStats.getSpendPercentile();

            String playerStatsResultJson = NXJsonUtil.toJsonString(resultStuff);
            ToyLog.d("playerStatsResultJson : " + playerStatsResultJson);

            Bundle bundle = new Bundle();
            bundle.putString("KEY_PLAYER_STATS", playerStatsResultJson);
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", bundle);
            }

        } else {
            ToyLog.d("player stats is null");
            if (npAuthListener != null) {
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_PLAYER_STATS_NULL.getCode(), STR_GOOGLEGAME_PLAYER_STATS_NULL, null);
            }
        }
    }

    /**
     * Runs when the achievements screen intent is ready. A failure reports
     * GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION, and in that case no result callback is registered.
     */
    private void handleAchievementIntent(final NPAuthListener npAuthListener, final Activity activity, final Task<Intent> intentTask) {
        if (!intentTask.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), intentTask.getException(), npAuthListener);
            return;
        }

        Intent intent = intentTask.getResult();
        // Registered before startActivityForResult so the REQUEST_ACHIEVEMENTS result is already
        // routed to handleAchievementResult when the screen closes.
        onActivityResultManager.registerActivityResultCallback(REQUEST_ACHIEVEMENTS,
                (requestCode, resultCode, data) -> handleAchievementResult(activity, npAuthListener, requestCode, resultCode, data));
        activity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
    }


    /**
     * Launches the single-board screen. The REQUEST_LEADERBOARD callback was already registered in
     * showLeaderBoard.
     */
    private void handleLeaderBoardIntent(Activity activity, final NPAuthListener npAuthListener, final Task<Intent> intentTask) {
        if (intentTask.isSuccessful()) {
            activity.startActivityForResult(intentTask.getResult(), REQUEST_LEADERBOARD);
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), intentTask.getException(), npAuthListener);
        }
    }

    /**
     * Launches the all-leaderboards screen with the same request code as the single-board one, so
     * both share the callback registered in showLeaderBoard.
     */
    private void handleAllLeaderBoardIntent(Activity activity, final NPAuthListener npAuthListener, final Task<Intent> intentTask) {
        if (intentTask.isSuccessful()) {
            activity.startActivityForResult(intentTask.getResult(), REQUEST_LEADERBOARD);
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), intentTask.getException(), npAuthListener);
        }
    }

    /**
     * Handles the achievements screen result. The request code and data are not consulted; only
     * resultCode decides the outcome.
     */
    private void handleAchievementResult(Activity activity, NPAuthListener npAuthListener, int requestCode, int resultCode, Intent data) {
        // Codes below 10001, including the standard OK (-1) and canceled (0) results, are reported
        // as success with code 0. For example, 10003 maps to GOOGLE_GAME_LICENSE_FAILED.
        if (resultCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
            if (resultCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
                // The logout call passes no listener, so it produces no callback of its own; the
                // caller still receives the mapped reconnect error below.
                logout(activity, null);
            }

            if (npAuthListener != null) {
                NXToyResult nxToyResult = resultOnActivityResultCallback(resultCode);
                npAuthListener.onResult(nxToyResult.errorCode, nxToyResult.errorDetail, null);
            }
        } else {
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", null);
            }
        }
    }

    /**
     * Same mapping as handleAchievementResult, but for the leaderboard screens, reached through
     * REQUEST_LEADERBOARD.
     */
    private void handleLeaderBoardResult(Activity activity, NPAuthListener npAuthListener, int requestCode, int resultCode, Intent data) {
        if (resultCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
            if (resultCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
                logout(activity, null);
            }
            if (npAuthListener != null) {
                NXToyResult nxToyResult = resultOnActivityResultCallback(resultCode);
                npAuthListener.onResult(nxToyResult.errorCode, nxToyResult.errorDetail, null);
            }
        } else {
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", null);
            }
        }
    }

    /**
     * The immediate-operation handlers share one shape: success gives code 0 with no data, and
     * failure goes through onExecutionError with the operation's own error code.
     */
    private void handleSubmitScoreResult(NPAuthListener npAuthListener, Task<?> submitScoreResultTask) {
        if (submitScoreResultTask.isSuccessful()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_SUBMIT_SCORE_IMMEDIATE_FAIL.getCode(), submitScoreResultTask.getException(), npAuthListener);
        }
    }

    private void handleSetStepsResult(NPAuthListener npAuthListener, Task<?> setStepsResultTask) {
        if (setStepsResultTask.isSuccessful()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_SET_STEPS_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), setStepsResultTask.getException(), npAuthListener);
        }
    }

    private void handleIncrementResult(NPAuthListener npAuthListener, Task<?> incrementResultTask) {
        if (incrementResultTask.isSuccessful()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_INCREMENT_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), incrementResultTask.getException(), npAuthListener);
        }
    }

    private void handleUnlockResult(NPAuthListener npAuthListener, Task<?> unlockResultTask) {
        if (unlockResultTask.isSuccessful()) {
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_UNLOCK_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), unlockResultTask.getException(), npAuthListener);
        }
    }

    /**
     * The exception's message becomes the listener's detail text. With a null exception or null
     * message, the detail is an empty string and nothing is logged, but the listener is still told
     * the error code.
     */
    private void onExecutionError(int errorCode, Exception e, NPAuthListener npAuthListener) {
        String errorMsg = "";
        if (e != null && e.getMessage() != null) {
            errorMsg = e.getMessage();
            ToyLog.e("on Execution Error : " + errorMsg + ", stackTrace : " + Arrays.toString(e.getStackTrace()));
        }

        if (npAuthListener != null) {
            npAuthListener.onResult(errorCode, errorMsg, null);
        }
    }

    /**
     * On failure, the error goes to onExecutionError with the code
     * GOOGLE_GAME_FRIENDS_RESOLUTION_REQUIRED_EXCEPTION.
     */
    private void handleCurrentScoreLoaded(NPAuthListener npAuthListener, Task<AnnotatedData<LeaderboardScore>> currentScoreLoadTask) {
        if (!currentScoreLoadTask.isSuccessful()) {
            ToyLog.d("loadCurrentPlayerLeaderboardScore error message");
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_FRIENDS_RESOLUTION_REQUIRED_EXCEPTION.getCode(), currentScoreLoadTask.getException(), npAuthListener);
            return;
        }

        NPGPlusLeaderboardScoreResult scoreResult = new NPGPlusLeaderboardScoreResult();
        AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData = currentScoreLoadTask.getResult();

        LeaderboardScore score = leaderboardScoreAnnotatedData.get();
        if (score != null) {
            ToyLog.d("current score : " + score);

            // The score fields are copied into NPGoogleGameLeaderboardScore and wrapped in
            // NPGPlusLeaderboardScoreResult, whose JSON is stored under KEY_PLAYER_SCORE.
            NPGoogleGameLeaderboardScore leaderboardScore = new NPGoogleGameLeaderboardScore();
            leaderboardScore.displayRank = score.getDisplayRank();
            leaderboardScore.displayScore = score.getDisplayScore();
            leaderboardScore.rank = score.getRank();
            leaderboardScore.rawScore = score.getRawScore();
            leaderboardScore.scoreHolderDisplayName = score.getScoreHolderDisplayName();
            leaderboardScore.scoreTag = score.getScoreTag();
            leaderboardScore.timestampMillis = score.getTimestampMillis();

            Player scoreHolder = score.getScoreHolder();
            // When the holder or either image URI is null, the matching URL field is left unset
            // rather than set to an empty string.
            if (scoreHolder != null) {
                if (scoreHolder.getHiResImageUri() != null) {
                    leaderboardScore.scoreHolderHiResImageUrl = scoreHolder.getHiResImageUri().toString();
                }

                if (scoreHolder.getIconImageUri() != null) {
                    leaderboardScore.scoreHolderIconImageUrl = scoreHolder.getIconImageUri().toString();
                }
            }

            scoreResult.score = leaderboardScore;
            String scoreResultJson = NXJsonUtil.toJsonString(scoreResult);
            ToyLog.d("scoreResultJson : " + scoreResultJson);

            Bundle bundle = new Bundle();
            bundle.putString("KEY_PLAYER_SCORE", scoreResultJson);
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", bundle);
            }

        } else {
            ToyLog.d("current score null");
            // When the player has no score, the result is still success (code 0), but
            // KEY_PLAYER_SCORE holds an empty string instead of JSON, so callers must check for
            // "".
            Bundle bundle = new Bundle();
            bundle.putString("KEY_PLAYER_SCORE", "");
            if (npAuthListener != null) {
                npAuthListener.onResult(0, "", bundle);
            }
        }
    }

    /**
     * A failed load reports GOOGLE_GAME_LOAD_ACHEIVE_FAIL. A null buffer still counts as success
     * and gives a JSON result with an empty achievements list.
     */
    private void handleAchievementsLoaded(NPAuthListener npAuthListener, Task<AnnotatedData<AchievementBuffer>> achievementResultTask) {
        if (!achievementResultTask.isSuccessful()) {
            ToyLog.d("loadCurrentPlayerLeaderboardScore error message");
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_LOAD_ACHEIVE_FAIL.getCode(), achievementResultTask.getException(), npAuthListener);
            return;
        }

        AnnotatedData<AchievementBuffer> annotatedData = achievementResultTask.getResult();
        AchievementBuffer achievementBuffer = annotatedData.get();

        NPGPlusAchievementResult achievementResult = new NPGPlusAchievementResult();

        ArrayList<NPGoogleGameAchievement> achievements = new ArrayList<>();
        if (achievementBuffer != null) {
            // Every value is copied into a plain NPGoogleGameAchievement while iterating, because
            // the Achievement entries are views into the buffer and cannot be used once it is
            // closed.
            for (Achievement achievement : achievementBuffer) {
                NPGoogleGameAchievement googleGameAchievement = new NPGoogleGameAchievement();
                googleGameAchievement.achievementID = achievement.getAchievementId();
                googleGameAchievement.name = achievement.getName();
                googleGameAchievement.type = achievement.getType();
                googleGameAchievement.state = achievement.getState();

                // Only incremental achievements carry step counts; for other types currentSteps
                // and totalSteps keep their defaults.
                if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                    googleGameAchievement.currentSteps = achievement.getCurrentSteps();
                    googleGameAchievement.totalSteps = achievement.getTotalSteps();
                }
                achievements.add(googleGameAchievement);
            }
            // Releases the buffer's data once it is copied. Closing it earlier would invalidate
            // the Achievement objects read in the loop above.
            achievementBuffer.close();
        }

        achievementResult.achievements = achievements;
        String achResultJson = NXJsonUtil.toJsonString(achievementResult);
        ToyLog.d("achResultJson : " + achResultJson);

        Bundle bundle = new Bundle();
        bundle.putString("KEY_ACH_LIST", achResultJson);
        if (npAuthListener != null) {
            npAuthListener.onResult(0, "", bundle);
        }
    }

    /**
     * Runs after an interactive sign-in has loaded the player. It fills the cache first, so
     * isConnected is already true when the listener receives KEY_ID and KEY_PERSON_NAME with
     * SUCCESS.
     */
    private void handleSilentLogin(NPAuthListener npAuthListener, Task<Player> result) {
        if (!result.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), result.getException(), npAuthListener);
            return;
        }
        gcidOnTask = result.getResult().getPlayerId();
        nameOnTask = result.getResult().getDisplayName();

        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", gcidOnTask);
        bundle.putString("KEY_PERSON_NAME", nameOnTask);

        if (npAuthListener != null) {
            npAuthListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
        }
    }

    /**
     * The silent counterpart of handleSilentLogin, with no listener. A failed Task leaves the
     * cache empty, and any exception thrown while reading the result is logged and swallowed.
     */
    private void storePlayerIdentity(Task<Player> result) {
        try {
            if (result.isSuccessful()) {
                gcidOnTask = result.getResult().getPlayerId();
                nameOnTask = result.getResult().getDisplayName();
            }
        } catch (Exception e) {
            ToyLog.e("GooglePlayGames Exception: " + e.getMessage());
        }
    }

    /**
     * Returns an empty string rather than null when not connected, matching getGcId.
     */
    public String getName() {
        return isConnected() ? nameOnTask : "";
    }


    /**
     * Turns a screen result code into a plugin error code and a message. The parameter is reused:
     * matched codes are replaced by their NXToyErrorCode value.
     */
    private NXToyResult resultOnActivityResultCallback(int errorCode) {
        NXToyResult result = new NXToyResult();
        String errorDetail;

        switch (errorCode) {
            case CODE_GOOGLEGAME_APP_MISCONFIGURED:
                errorCode = NXToyErrorCode.GOOGLE_GAME_APP_MISCONFIGURED.getCode();
                errorDetail = "the game is not properly configured to access the Games service.";
                break;
            case CODE_GOOGLEGAME_LICENSE_FAILED:
                errorCode = NXToyErrorCode.GOOGLE_GAME_LICENSE_FAILED.getCode();
                errorDetail = "the game is not licensed to the user.";
                break;
            case CODE_GOOGLEGAME_NETWORK_FAILURE:
                errorCode = NXToyErrorCode.GOOGLE_GAME_NETWORK_FAILURE.getCode();
                errorDetail = "the server request resulted in a network error.";
                break;
            case CODE_GOOGLEGAME_RECONNECT_REQUIRED:
                errorCode = NXToyErrorCode.GOOGLE_GAME_RECONNECT_REQUIRED.getCode();
                errorDetail = "The GoogleSignInClient is in an inconsistent state and must reconnect to the service to resolve the issue.";
                break;
            case CODE_GOOGLEGAME_SIGN_IN_FAILED:
                errorCode = NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED.getCode();
                errorDetail = "The attempt to sign in to the Games service failed.";
                break;
            // The detail text is built before errorCode is overwritten, so it keeps the raw code.
            // For example, 10005 yields the detail "unknown error. google error code:10005" with
            // the code 90202.
            default:
                errorDetail = "unknown error. google error code:" + errorCode;
                errorCode = 90202;
                break;
        }

        result.errorCode = errorCode;
        result.errorDetail = errorDetail;
        return result;
    }

    /**
     * The list wrapper that handleAchievementsLoaded serializes into the JSON under KEY_ACH_LIST.
     */
    public class NPGPlusAchievementResult {
        public List<NPGoogleGameAchievement> achievements;
    }
    /**
     * The wrapper that handleCurrentScoreLoaded serializes into the JSON under KEY_PLAYER_SCORE;
     * its score is set only when the player has a score.
     */
    public static class NPGPlusLeaderboardScoreResult {
        public NPGoogleGameLeaderboardScore score;
    }
}

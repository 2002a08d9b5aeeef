/*
 * Routes a completed Play services Task to one of ten NPGoogleGame static handlers chosen by
 * callbackType. Each handler receives the stored game and listener plus the task. Codes 0 through
 * 8 each select a distinct handler, and every other code falls to the last one.
 */
package kr.co.callalin.android.sns.google;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kr.co.callalin.android.sns.NPAuthListener;

public final class NPGoogleGameTaskCompleteListener implements OnCompleteListener {

    public final NPGoogleGame game;
    public final NPAuthListener listener;
    public final int callbackType;

    public NPGoogleGameTaskCompleteListener(NPGoogleGame game, NPAuthListener listener, int callbackType) {
        this.callbackType = callbackType;
        this.game = game;
        this.listener = listener;
    }

    @Override  // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Any value outside 0 to 8, negative ones included, reaches
        // onIncrementAchievementTaskComplete through the default branch.
        switch(this.callbackType) {
            case 0: {
                NPGoogleGame.onIsConnectTaskComplete(this.game, this.listener, task);
                return;
            }
            case 1: {
                NPGoogleGame.onAccessTokenTaskComplete(this.game, this.listener, task);
                return;
            }
            case 2: {
                NPGoogleGame.onUserInfoTaskComplete(this.game, this.listener, task);
                return;
            }
            case 3: {
                NPGoogleGame.onLogoutTaskComplete(this.game, this.listener, task);
                return;
            }
            case 4: {
                NPGoogleGame.onPlayerTaskComplete(this.game, this.listener, task);
                return;
            }
            case 5: {
                NPGoogleGame.onAchievementsTaskComplete(this.game, this.listener, task);
                return;
            }
            case 6: {
                NPGoogleGame.onLeaderboardTaskComplete(this.game, this.listener, task);
                return;
            }
            case 7: {
                NPGoogleGame.onSubmitScoreTaskComplete(this.game, this.listener, task);
                return;
            }
            case 8: {
                NPGoogleGame.onUnlockAchievementTaskComplete(this.game, this.listener, task);
                return;
            }
            default: {
                NPGoogleGame.onIncrementAchievementTaskComplete(this.game, this.listener, task);
            }
        }
    }
}

/*
 * Forwards a Play services Task completion to an NPGoogleGame static handler chosen by
 * callbackType, passing the stored activity, listener and game along with the task. Type 0 selects
 * onLoginTaskComplete, 1 selects onSilentLoginTaskComplete, and any other value selects
 * onServerAuthTaskComplete.
 */
package kr.co.callalin.android.sns.google;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kr.co.callalin.android.sns.NPAuthListener;

public final class NPGoogleGameCompleteListener implements OnCompleteListener {

    public final NPGoogleGame game;
    public final NPAuthListener listener;
    public final Activity activity;
    public final int callbackType;

    public NPGoogleGameCompleteListener(NPGoogleGame game, Activity activity, NPAuthListener listener, int callbackType) {
        this.callbackType = callbackType;
        this.game = game;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * This constructor fixes callbackType at 2, which routes to onServerAuthTaskComplete. Its
     * parameters take the listener before the activity, unlike the other constructor.
     */
    public NPGoogleGameCompleteListener(NPGoogleGame game, NPAuthListener listener, Activity activity) {
        this.callbackType = 2;
        this.game = game;
        this.listener = listener;
        this.activity = activity;
    }

    @Override  // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Every field is final, so each completion this instance receives goes to the same
        // handler.
        switch(this.callbackType) {
            case 0: {
                NPAuthListener authListener = this.listener;
                NPGoogleGame googleGame = this.game;
                Activity currentActivity = this.activity;
                NPGoogleGame.onLoginTaskComplete(currentActivity, task, authListener, googleGame);
                return;
            }
            case 1: {
                NPAuthListener authListener = this.listener;
                NPGoogleGame googleGame = this.game;
                Activity currentActivity = this.activity;
                NPGoogleGame.onSilentLoginTaskComplete(currentActivity, task, authListener, googleGame);
                return;
            }
            default: {
                NPGoogleGame googleGame = this.game;
                Activity currentActivity = this.activity;
                NPAuthListener authListener = this.listener;
                NPGoogleGame.onServerAuthTaskComplete(currentActivity, task, authListener, googleGame);
            }
        }
    }
}

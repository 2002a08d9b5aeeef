/*
 * Forwards a completed Task to NPGoogleGame with the stored game. callbackType 0 selects
 * onAuthenticationTaskComplete, and any other value selects onSignOutTaskComplete. Unlike the
 * other task listeners, it holds no NPAuthListener.
 */
package kr.co.callalin.android.sns.google;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NPGoogleGameTaskResultListener implements OnCompleteListener {

    public final NPGoogleGame game;
    public final int callbackType;

    public NPGoogleGameTaskResultListener(NPGoogleGame game, int callbackType) {
        this.callbackType = callbackType;
        this.game = game;
    }

    @Override  // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch(this.callbackType) {
            case 0: {
                NPGoogleGame.onAuthenticationTaskComplete(this.game, task);
                return;
            }
            default: {
                NPGoogleGame.onSignOutTaskComplete(this.game, task);
            }
        }
    }
}

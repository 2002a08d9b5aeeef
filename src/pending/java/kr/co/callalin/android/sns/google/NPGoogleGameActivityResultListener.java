/*
 * Adapts NPActivityResultManager activity-result callbacks to one of three static handlers, picked
 * by callbackType. Values 0 and 1 cast target to NPGoogleGame and pass along the stored activity
 * and listener. Any other value casts target to a Function2 and hands it to
 * NUIBeanfun.handleBeanfunLoginResult. Request code, result code and intent are forwarded
 * unchanged, so checking them is left to each handler.
 */
package kr.co.callalin.android.sns.google;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.functions.Function2;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.beanfun.NUIBeanfun;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

public final class NPGoogleGameActivityResultListener implements NPActivityResultManager.ActivityResultCallback {

    /**
     * Typed only as Object; the runtime type it needs depends on callbackType, and a mismatch
     * throws ClassCastException when a result arrives.
     */
    public final Object target;
    public final Activity activity;
    public final NPAuthListener listener;
    public final int callbackType;

    public NPGoogleGameActivityResultListener(Object target, Activity activity, NPAuthListener listener, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
        this.activity = activity;
        this.listener = listener;
    }

    @Override  // kr.co.callalin.mdev.android.activity.NPActivityResultManager$ActivityResultCallback
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 0 routes to the login result handler and 1 to the show-UI result handler; every other
        // value goes to the default branch.
        switch(this.callbackType) {
            case 0: {
                NPAuthListener authListener = this.listener;
                NPGoogleGame.onLoginActivityResult(((NPGoogleGame)this.target), this.activity, authListener, requestCode, resultCode, intent);
                return;
            }
            case 1: {
                NPAuthListener authListener = this.listener;
                NPGoogleGame.onShowUiActivityResult(((NPGoogleGame)this.target), this.activity, authListener, requestCode, resultCode, intent);
                return;
            }
            default: {
                Activity currentActivity = this.activity;
                NPAuthListener authListener = this.listener;
                NUIBeanfun.handleBeanfunLoginResult(((Function2)this.target), currentActivity, authListener, requestCode, resultCode, intent);
            }
        }
    }
}

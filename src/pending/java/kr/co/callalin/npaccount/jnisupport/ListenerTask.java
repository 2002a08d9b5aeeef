/*
 * Captures an account, an activity and a listener so that one menu or login call can run later as
 * a Runnable.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Runs one of three NPAccountJNISupport calls, chosen by {@code mode}.
 */
public final class ListenerTask implements Runnable {
    public final NPAccount account;

    public final Activity activity;

    public final NPListener listener;

    /**
     * 0 shows the account menu, 1 logs in by the last serial number, and any other value shows the
     * push menu.
     */
    public final int mode;

    /**
     * Unlike the other task classes, which take mode last, this one takes mode as the second
     * argument.
     */
    public ListenerTask(NPAccount account, int i, Activity activity, NPListener listener) {
        this.mode = i;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                NPAccountJNISupport.showPushMenuWithContext(account, activity, listener);
                break;
            }
            case 0: {
                NPAccountJNISupport.showAccountMenuWithContext(account, activity, listener);
                break;
            }
            // The last case, so it needs no break.
            case 1: {
                NPAccountJNISupport.loginByLastNexonSNWithContext(account, activity, listener);
            }
        }
    }
}

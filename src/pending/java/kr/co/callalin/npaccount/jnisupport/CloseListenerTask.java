/*
 * Holds an account, an activity and a close listener so that one screen call can run later as a
 * Runnable. Mode 0 shows the play-now code, and any other mode shows the batch notice.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPCloseListener;

/**
 * Runs one of two NPAccountJNISupport calls, chosen by {@code mode}.
 */
public final class CloseListenerTask implements Runnable {
    public final NPAccount account;

    public final Activity activity;

    public final NPCloseListener listener;

    /**
     * Only 0 is special; every other value runs the batch-notice call.
     */
    public final int mode;

    public CloseListenerTask(NPAccount account, Activity activity, NPCloseListener listener, int mode) {
        this.mode = mode;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                NPAccountJNISupport.showBatchNoticeWithContext(account, activity, listener);
                break;
            }
            // This is the final case, so it needs no break even though default comes first.
            case 0: {
                NPAccountJNISupport.showPlayNowCodeWithContext(account, activity, listener);
            }
        }
    }
}

/*
 * Runnable that hands an activity and a message string to one of four actions chosen by mode. Mode
 * 0 shows a toast, 1 dispatches a local push at once, 2 cancels local pushes by the id list in
 * message, and any other value runs an activity task.
 */
package kr.co.callalin.android.sns.nxarena.util;

import android.app.Activity;

import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

public final class ArenaUtilRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    // Selects which action run() performs
    public final int mode;

    /**
     * Without an explicit mode, the runnable cancels local pushes (mode 2).
     */
    public ArenaUtilRunnable(Activity activity, String message) {
        mode = 2;
        this.message = message;
        this.activity = activity;
    }

    public void run() {
        switch (mode) {
            case 0:
                NXPArenaUtil.showToast(this.activity, this.message);
                break;
            case 1:
                NPAccountJNISupport.dispatchLocalPushImmediate(this.activity, this.message);
                break;
            case 2:
                String sDel = this.message;
                NPAccountJNISupport.cancelLocalPushListById(this.activity, sDel);
                break;
            default:
                NPAccountJNISupport.runActivityTask(this.activity, this.message);
                break;
        }
    }

    public ArenaUtilRunnable(Activity activity, String message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }
}

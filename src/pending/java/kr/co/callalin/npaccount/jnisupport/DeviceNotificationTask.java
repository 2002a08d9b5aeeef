/*
 * Keeps an account, an activity and an engine-side status listener so that one device-notification
 * call can run later as a Runnable. Mode 0 opens the notification settings, and any other mode
 * queries the current notification status.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;

/**
 * Runs one of two NPAccountJNISupport calls, chosen by {@code mode}.
 */
public final class DeviceNotificationTask implements Runnable {
    public final NPAccount account;

    public final Activity activity;

    public final NXPDeviceNotificationStatusListenerForEngine listener;

    /**
     * Zero opens the settings; every other value, including negatives, queries the status instead.
     */
    public final int mode;

    public DeviceNotificationTask(NPAccount account, Activity activity, NXPDeviceNotificationStatusListenerForEngine listener, int mode) {
        this.mode = mode;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                NPAccountJNISupport.getDeviceNotificationStatusWithContext(account, activity, listener);
                break;
            }
            // The last case needs no break; default is written first, but it still catches only
            // non-zero values.
            case 0: {
                NPAccountJNISupport.openDeviceNotificationSettingsWithContext(account, activity, listener);
            }
        }
    }
}

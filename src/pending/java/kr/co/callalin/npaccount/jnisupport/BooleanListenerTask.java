/*
 * Captures an account, an activity, a boolean and a listener so that one policy call can run later
 * as a Runnable. Mode 0 sets the ad-message policy, and any other mode uses the deferred open-API
 * policy setter.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Runs one of two NPAccountJNISupport calls, chosen by {@code mode}.
 */
public final class BooleanListenerTask implements Runnable {
    public final NPAccount account;

    public final Activity activity;

    public final boolean enabled;

    public final NPListener listener;

    /**
     * Zero selects the ad-message policy; every other value, negatives included, falls to the
     * default branch.
     */
    public final int mode;

    /**
     * The flag parameter is stored as mode.
     */
    public BooleanListenerTask(NPAccount account, Activity activity, boolean enabled, NPListener listener, int flag) {
        this.mode = flag;
        this.account = account;
        this.activity = activity;
        this.enabled = enabled;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final int mode = this.mode;

        switch (mode) {
            default: {
                NPAccountJNISupport.setNexonOpenApiPolicyDeferred(account, activity, enabled, listener);
                break;
            }
            // This is the last case, so no break is needed; placing default first does not change
            // which value selects it.
            case 0: {
                NPAccountJNISupport.setAdMessagePolicyWithContext(account, activity, enabled, listener);
            }
        }
    }
}

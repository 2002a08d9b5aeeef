/*
 * Implements NXPFinalizer by forwarding finalize to the finalizer that NPInAppAccount's companion
 * object returns.
 */
package kr.co.callalin.npaccount.auth.inappaccount;

import com.callalin.platform.NXPFinalizer;

public final class InAppAccountFinalizer implements NXPFinalizer {
    @Override
    public final void finalize() {
        NPInAppAccount.Companion.getFinalizer().finalize();
    }
}

/*
 * Lets the platform finalizer mechanism release the shared NXPTrustedDevice state by calling its
 * cleanup().
 */
package kr.co.callalin.npaccount.security.device;

import com.callalin.platform.NXPFinalizer;

/**
 * @see com.callalin.platform.NXPFinalizer
 */
public final class TrustedDeviceFinalizer implements NXPFinalizer {

    @Override
    public final void finalize() {
        NXPTrustedDevice.cleanup();
    }

}

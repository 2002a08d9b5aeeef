/*
 * Stores every argument for NXPNexonPlayOtpProvider.processStartOtp so the call can be handed to
 * anything that runs a Runnable and executed later.
 */
package kr.co.callalin.toy.android.ui.auth.otp;

import android.app.Activity;

import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 저장된 인자들로 {@code NXPNexonPlayOtpProvider.processStartOtp} 를 실행하는 Runnable.
 */
public final class ProviderLoginRunnable implements Runnable {
    public final NXPNexonPlayOtpProvider provider;
    public final Activity activity;
    public final String openId;
    public final String sessionKey2;
    public final int otpRequestId;
    /**
     * Shared by reference, so whatever processStartOtp stores in it is visible to every holder of
     * the same AtomicReference.
     */
    public final AtomicReference authResultRef;
    public final NXPProviderAuthenticationInfo userRequest;

    public ProviderLoginRunnable(NXPNexonPlayOtpProvider provider,
                          Activity activity,
                          String openId,
                          String sessionKey2,
                          int otpRequestId,
                          AtomicReference authResultRef,
                          NXPProviderAuthenticationInfo userRequest) {
        this.provider = provider;
        this.activity = activity;
        this.openId = openId;
        this.sessionKey2 = sessionKey2;
        this.otpRequestId = otpRequestId;
        this.authResultRef = authResultRef;
        this.userRequest = userRequest;
    }

    @Override
    public void run() {
        // The fields are final, so each run repeats the call with identical arguments.
        NXPNexonPlayOtpProvider.processStartOtp(provider, activity, openId, sessionKey2, otpRequestId, authResultRef, userRequest);
    }
}

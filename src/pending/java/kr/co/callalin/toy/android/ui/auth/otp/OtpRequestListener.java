/*
 * One object serves as both an NXToyRequestListener and an
 * NXPNexonPlayOtpProvider.SuccessCallback. The untyped fields mode and extra are cast differently
 * depending on which callback fires.
 */
package kr.co.callalin.toy.android.ui.auth.otp;

import android.app.Activity;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * NXToyRequestListener / NXPNexonPlayOtpProvider.SuccessCallback 통합 listener.
 * onComplete 에서는 mode = SuccessCallback, extra = Activity 로,
 * onSuccess 에서는 mode = AtomicReference, extra = NXPProviderAuthenticationInfo 로 해석하여
 * NXPNexonPlayOtpProvider 의 후속 처리 (processOtpServerResponse / processOtpRequestId) 로 위임.
 */
public final class OtpRequestListener implements NXToyRequestListener, NXPNexonPlayOtpProvider.SuccessCallback {
    public final NXPNexonPlayOtpProvider provider;
    /**
     * The pairing must match the callback that will fire. Otherwise the casts in onComplete or
     * onSuccess throw ClassCastException.
     */
    public final Object mode;
    public final Object extra;

    public OtpRequestListener(NXPNexonPlayOtpProvider provider, Object mode, Object extra) {
        this.provider = provider;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public void onComplete(NXToyResult result) {
        NXPNexonPlayOtpProvider.SuccessCallback callback = (NXPNexonPlayOtpProvider.SuccessCallback) mode;
        NXPNexonPlayOtpProvider.processOtpServerResponse(provider, callback, (Activity) extra, result);
    }

    @Override
    public void onSuccess(String s1, Long aLong) {
        // The raw AtomicReference is handed on as-is, so nothing here checks what it holds.
        AtomicReference otpRequestId = (AtomicReference) mode;
        NXPProviderAuthenticationInfo authInfo = (NXPProviderAuthenticationInfo) extra;
        NXPNexonPlayOtpProvider.processOtpRequestId(provider, otpRequestId, authInfo, s1, aLong);
    }
}

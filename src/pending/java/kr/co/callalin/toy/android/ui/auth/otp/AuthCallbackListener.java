/*
 * Adapter implementing NPAuthListener that captures the context of one NXPArena2FAProvider
 * authentication attempt: provider, activity, openId and auth info. When onResult fires, it passes
 * that context together with the result code, message and bundle to one of two static handlers on
 * the provider, chosen by mode.
 */
package kr.co.callalin.toy.android.ui.auth.otp;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.android.sns.NPAuthListener;

/** 인증 결과를 mode 에 따라 {@code processAuthResult} (mode 0) / {@code processProviderAuthResult} (그 외) 로 위임. */
public final class AuthCallbackListener implements NPAuthListener {
    public final NXPArena2FAProvider caller;
    public final Activity activity;
    public final String openId;
    public final NXPProviderAuthenticationInfo authInfo;
    public final int mode;

    public AuthCallbackListener(NXPArena2FAProvider caller, Activity activity, String openId, NXPProviderAuthenticationInfo authInfo, int mode) {
        this.caller = caller;
        this.activity = activity;
        this.openId = openId;
        this.authInfo = authInfo;
        this.mode = mode;
    }

    @Override
    public void onResult(int resultCode, String s, Bundle result) {
        // Only the exact value 0 selects the first handler. Every other mode value, negatives
        // included, goes to the provider-result path.
        switch (mode) {
            case 0:
                NXPArena2FAProvider.processAuthResult(caller, activity, openId, authInfo, resultCode, s, result);
                return;
            default:
                NXPArena2FAProvider.processProviderAuthResult(caller, activity, openId, authInfo, resultCode, s, result);
                return;
        }
    }
}

/*
 * Adapter implementing NPListener that stores the provider, activity and a request object, then
 * forwards each NXToyResult to one of two static finalize methods on NXPArena2FAProvider.
 */
package kr.co.callalin.toy.android.ui.auth.otp;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.toy.listener.NPListener;

/** NPListener 결과를 mode 에 따라 {@code finalizeAuth} (mode 0) / {@code finalizeSessionAuth} (그 외) 로 위임. */
public final class AuthResultListener implements NPListener {
    public final NXPArena2FAProvider caller;
    public final Activity activity;
    /**
     * Typed as Object, so its runtime type must match mode: NXPProviderAuthenticationInfo for mode
     * 0 and NXToySession otherwise. Otherwise the cast in onResult throws ClassCastException; null
     * passes the cast.
     */
    public final Object userRequest;
    public final int mode;

    public AuthResultListener(NXPArena2FAProvider caller, Activity activity, Object userRequest, int mode) {
        this.caller = caller;
        this.activity = activity;
        this.userRequest = userRequest;
        this.mode = mode;
    }

    @Override
    public void onResult(NXToyResult result) {
        switch (mode) {
            case 0:
                NXPArena2FAProvider.finalizeAuth(caller, activity, (NXPProviderAuthenticationInfo) userRequest, result);
                return;
            default:
                NXPArena2FAProvider.finalizeSessionAuth(caller, activity, (NXToySession) userRequest, result);
                return;
        }
    }
}

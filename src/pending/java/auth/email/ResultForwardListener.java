package auth.email;

import android.os.Bundle;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.android.sns.nxarena.NUIArena;
import kr.co.callalin.android.sns.playnow.NXPPlayNow;

/*
 * Forwards request and auth results to a handler chosen by kind,
 * passing along the listener that should finally receive the result.
 */
public final class ResultForwardListener implements NXToyRequestListener, NPAuthListener {
    public final int kind; // Selects the handler the result is forwarded to
    public final NPAuthListener listener; // Original listener that should finally receive the result

    /**
     * kind is the last parameter. Its numbering is read separately by onComplete and by onResult.
     */
    public ResultForwardListener(NPAuthListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onComplete(NXToyResult result) {
        // Only 0 is named here, so kinds 1 through 4 all reach NXPPlayNow in this callback.
        switch (this.kind) {
            case 0:
                NPEmail.handleUserInfoResult(this.listener, result);
                return;
            default:
                NXPPlayNow.handleRequestResult(this.listener, result);
                return;
        }
    }

    @Override
    public void onResult(int code, String message, Bundle bundle) {
        // This method has its own numbering: 1 and 2 go to NXPKakao, 3 to the NUIArena login
        // handler, and every other value, 0 included, to the NUIArena user info handler.
        switch (this.kind) {
            case 1:
                NXPKakao.handleGetUserInfoResult(this.listener, code, message, bundle);
                return;
            case 2:
                NXPKakao.notifyNotConnected(this.listener, code, message, bundle);
                return;
            case 3:
                NUIArena.onLoginResult(this.listener, code, message, bundle);
                return;
            default:
                NUIArena.onUserInfoResult(this.listener, code, message, bundle);
                return;
        }
    }
}

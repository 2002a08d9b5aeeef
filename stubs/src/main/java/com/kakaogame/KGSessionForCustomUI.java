/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

import android.app.Activity;

public final class KGSessionForCustomUI {
    private KGSessionForCustomUI() {
    }

    public static void loginKakao(Activity activity, KGKakaoAuthType authType, KGResultCallback<Void> callback) {
        if (!KGSession.started) {
            KGResult.deliver(callback, KGResult.NOT_INITIALIZED, "KGSession.start was not called", null);
            return;
        }
        KGSession.logIn(authType);
        KGResult.deliver(callback, KGResult.SUCCESS, "", null);
    }

    public static void logout(Activity activity, KGResultCallback<Void> callback) {
        if (KGResult.refuseLoggedOut(callback)) {
            return;
        }
        KGSession.logOut();
        KGResult.deliver(callback, KGResult.SUCCESS, "", null);
    }
}

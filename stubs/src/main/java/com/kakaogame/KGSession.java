/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class KGSession {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static volatile boolean started;
    static volatile String accessToken;

    private KGSession() {
    }

    public static void start(Activity activity, KGResultCallback<Void> callback) {
        started = true;
        KGResult.deliver(callback, KGResult.SUCCESS, "", null);
    }

    public static boolean isLoggedIn() {
        return accessToken != null && KGLocalPlayer.current != null;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /** Makes a new local player and token for the login. */
    static void logIn(KGKakaoAuthType authType) {
        String playerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        KGLocalPlayer.current = new KGLocalPlayer(playerId, new KGKakaoProfile(playerId, "player-" + playerId.substring(0, 6), authType));
        accessToken = "kg-" + UUID.randomUUID().toString().replace("-", "");
    }

    static void logOut() {
        accessToken = null;
        KGLocalPlayer.current = null;
    }
}

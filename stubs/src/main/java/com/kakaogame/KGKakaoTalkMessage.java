/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

import android.app.Activity;

public final class KGKakaoTalkMessage {
    private KGKakaoTalkMessage() {
    }

    /** The settings view toggles whether the player accepts game messages and answers the new setting. */
    public static void showAllowMessageSettingView(Activity activity, KGResultCallback<Boolean> callback) {
        if (KGResult.refuseLoggedOut(callback)) {
            return;
        }
        KGKakaoProfile profile = (KGKakaoProfile) KGLocalPlayer.current.getIdpProfile();
        profile.allowedMessage = !profile.allowedMessage;
        KGResult.deliver(callback, KGResult.SUCCESS, "", profile.allowedMessage);
    }
}

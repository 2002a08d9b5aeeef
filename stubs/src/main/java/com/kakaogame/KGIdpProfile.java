/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

public class KGIdpProfile {
    private final String memberKey;

    KGIdpProfile(String memberKey) {
        this.memberKey = memberKey;
    }

    public String getMemberKey() {
        return memberKey;
    }

    /** Reloads the local player's profile: answers the current profile while logged in. */
    public static void refreshLocalIdpProfile(KGResultCallback<KGIdpProfile> callback) {
        if (KGResult.refuseLoggedOut(callback)) {
            return;
        }
        KGResult.deliver(callback, KGResult.SUCCESS, "", KGLocalPlayer.current.getIdpProfile());
    }
}

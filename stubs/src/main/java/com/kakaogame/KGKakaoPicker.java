/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

import android.app.Activity;

import java.util.Map;

public final class KGKakaoPicker {
    private KGKakaoPicker() {
    }

    /** The friend an invite went to. */
    public static class KGKakaoUser {
        private final String nickname;
        private final String uuid;

        KGKakaoUser(String nickname, String uuid) {
            this.nickname = nickname;
            this.uuid = uuid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUuid() {
            return uuid;
        }
    }

    /**
     * Sends the template to the first friend (the picker's choice) and counts it against the player's invites;
     * NOT_FOUND when the player has no friend to invite.
     */
    public static void sendSingleInviteMessage(Activity activity, boolean showPopup, String templateId,
                                               Map<String, String> parameters, KGResultCallback<KGKakaoUser> callback) {
        if (KGResult.refuseLoggedOut(callback)) {
            return;
        }
        KGKakaoProfile profile = (KGKakaoProfile) KGLocalPlayer.current.getIdpProfile();
        KGPlayer friend = null;
        synchronized (KGPlayer.knownPlayers) {
            for (KGPlayer player : KGPlayer.knownPlayers) {
                if (!player.getPlayerId().equals(KGLocalPlayer.current.getPlayerId())) {
                    friend = player;
                    break;
                }
            }
        }
        if (friend == null || profile.getRemainingInviteCount() == 0) {
            KGResult.deliver(callback, KGResult.NOT_FOUND, friend == null ? "no friend to invite" : "no invites left", null);
            return;
        }
        profile.invitesSent++;
        KGResult.deliver(callback, KGResult.SUCCESS, "",
                new KGKakaoUser(((KGKakaoProfile) friend.getIdpProfile()).getNickname(), friend.getPlayerId()));
    }
}

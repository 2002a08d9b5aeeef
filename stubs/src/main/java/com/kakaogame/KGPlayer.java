/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

import java.util.ArrayList;
import java.util.List;

public class KGPlayer {
    /** Friends of the local player: players that were logged in before it on this device. */
    static final List<KGPlayer> knownPlayers = new ArrayList<>();

    private final String playerId;
    private final KGIdpProfile idpProfile;

    KGPlayer(String playerId, KGIdpProfile idpProfile) {
        this.playerId = playerId;
        this.idpProfile = idpProfile;
    }

    public String getPlayerId() {
        return playerId;
    }

    public KGIdpProfile getIdpProfile() {
        return idpProfile;
    }

    public static void loadFriendPlayers(KGResultCallback<List<KGPlayer>> callback) {
        if (KGResult.refuseLoggedOut(callback)) {
            return;
        }
        List<KGPlayer> friends = new ArrayList<>();
        synchronized (knownPlayers) {
            for (KGPlayer player : knownPlayers) {
                if (!player.playerId.equals(KGLocalPlayer.current.getPlayerId())) {
                    friends.add(player);
                }
            }
        }
        KGResult.deliver(callback, KGResult.SUCCESS, "", friends);
    }
}

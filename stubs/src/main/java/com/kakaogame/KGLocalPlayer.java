/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

public class KGLocalPlayer extends KGPlayer {
    static volatile KGLocalPlayer current;

    KGLocalPlayer(String playerId, KGIdpProfile idpProfile) {
        super(playerId, idpProfile);
        synchronized (knownPlayers) {
            knownPlayers.add(new KGPlayer(playerId, idpProfile));
        }
    }

    /** The logged-in player, or null. */
    public static KGLocalPlayer getCurrentPlayer() {
        return current;
    }

    public String getMemberKey() {
        return getIdpProfile().getMemberKey();
    }
}

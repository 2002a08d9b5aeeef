/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class KGKakaoGuildChat {
    private static final Set<String> agreedPlayers = ConcurrentHashMap.newKeySet();

    private KGKakaoGuildChat() {
    }

    /** Records the local player's agreement to guild chats and answers it. */
    public static void showGuildChatAgreementView(Activity activity, KGResultCallback<Boolean> callback) {
        if (KGResult.refuseLoggedOut(callback)) {
            return;
        }
        agreedPlayers.add(KGLocalPlayer.current.getPlayerId());
        KGResult.deliver(callback, KGResult.SUCCESS, "", true);
    }

    /** Opens the chatting tab: refused until the player agreed to guild chats. */
    public static void openKakaoTalkChattingTab(Activity activity, KGResultCallback<Void> callback) {
        if (KGResult.refuseLoggedOut(callback)) {
            return;
        }
        if (!agreedPlayers.contains(KGLocalPlayer.current.getPlayerId())) {
            KGResult.deliver(callback, KGResult.NOT_AUTHORIZED, "guild chat not agreed", null);
            return;
        }
        KGResult.deliver(callback, KGResult.SUCCESS, "", null);
    }
}

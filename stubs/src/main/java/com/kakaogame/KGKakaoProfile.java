/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

public class KGKakaoProfile extends KGIdpProfile {
    static final int INVITES_PER_MONTH = 30;
    static final int GROUP_MESSAGES_PER_DAY = 10;

    private final String nickname;
    final KGKakaoAuthType authType;
    volatile boolean allowedMessage = true;
    volatile int invitesSent;

    KGKakaoProfile(String memberKey, String nickname, KGKakaoAuthType authType) {
        super(memberKey);
        this.nickname = nickname;
        this.authType = authType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImageUrl() {
        return "";
    }

    public String getThumbnailImageUrl() {
        return "";
    }

    public int getRemainingInviteCount() {
        return Math.max(0, INVITES_PER_MONTH - invitesSent);
    }

    public int getRemainingGroupMessageCount() {
        return GROUP_MESSAGES_PER_DAY;
    }

    public boolean isAllowedMessage() {
        return allowedMessage;
    }
}

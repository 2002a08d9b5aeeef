/*
 * Plain public fields with no constructor or checks; NXPKakaoFriendInfo extends it and
 * NXPKakaoUserInfoResult holds it.
 */
package kr.co.callalin.npaccount.sns.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * Kakao user of the game: the NPSN (guid as its decimal string), the Kakao player and its messaging limits.
 */
public class NXPKakaoUserInfo extends NXClassInfo {
    public String guid;
    /**
     * Boxed so that the engine bridge writes it as a string.
     */
    public Long npsn;
    public String playerId;
    public String memberKey;
    public String nickname;
    public String profileImageUrl;
    public String thumbnailImageUrl;
    /**
     * The primitive counts start at 0 and isAllowedMessage at false, so an unfilled object looks
     * like a user with no messaging allowance left.
     */
    public boolean isAllowedMessage;
    public int remainingInviteCount;
    public int remainingGroupMessageCount;
    public String accessToken;
}

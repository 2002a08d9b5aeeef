/*
 * Adds to the NXPKakaoUserInfo fields a list of game meta info, metaList, which starts null.
 */
package kr.co.callalin.npaccount.sns.result.model;

import java.util.List;
import kr.co.callalin.npaccount.games.result.model.NXPGameMetaInfo;

/**
 * Kakao friend who plays the game, with the game meta info stored for its NPSN.
 */
public class NXPKakaoFriendInfo extends NXPKakaoUserInfo {
    public List<NXPGameMetaInfo> metaList;
}

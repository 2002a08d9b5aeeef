/*
 * Builds an authenticated POST to join a guild chat. The joining player's id, nickname and the
 * guild id are always sent, while world id and profile image are added only when non-empty.
 */
package kr.co.callalin.npaccount.sns.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.sns.result.NXPJoinKakaoGuildChatResult;

public class NXPJoinKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPJoinKakaoGuildChatRequest(String joinChatPlayerId, String gameGuildId, String joinChatPlayerNickName, String gameWorldId, String joinChatPlayerGameProfileImg) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/joinKakaoGuildChat.nx");
        HashMap<String, Object> body = new HashMap<>();
        // These three keys are put unconditionally, so a null argument is stored as a null value
        // under its key.
        body.put("joinChatPlayerId", joinChatPlayerId);
        body.put("gameGuildId", gameGuildId);
        body.put("joinChatPlayerNickName", joinChatPlayerNickName);
        // The two optional checks are independent: with both values accepted by isNotEmpty the
        // body holds five keys, with neither it holds three.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            body.put("gameWorldId", gameWorldId);
        }
        if (NXStringUtil.isNotEmpty(joinChatPlayerGameProfileImg)) {
            body.put("joinChatPlayerGameProfileImg", joinChatPlayerGameProfileImg);
        }
        super.setMessageBody(body);
        super.setResultClass(NXPJoinKakaoGuildChatResult.class);
    }
}

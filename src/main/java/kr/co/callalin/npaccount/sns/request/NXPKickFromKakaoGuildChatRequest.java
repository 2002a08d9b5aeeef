/*
 * Builds an authenticated POST to the kick endpoint, naming kickNpsn as the target on behalf of
 * playerId; the response is read into NXPRemoveKakaoGuildChatUserResult.
 */
package kr.co.callalin.npaccount.sns.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.sns.result.NXPRemoveKakaoGuildChatUserResult;

public class NXPKickFromKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPKickFromKakaoGuildChatRequest(String playerId, String kickNpsn, String gameGuildId, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/kickFromKakaoGuildChat.nx");
        HashMap<String, Object> body = new HashMap<>();
        // playerId, gameGuildId and kickNpsn are always put. The constructor takes kickNpsn
        // second, but the body is a map, so the order of puts does not matter.
        body.put("playerId", playerId);
        body.put("gameGuildId", gameGuildId);
        body.put("kickNpsn", kickNpsn);
        // gameWorldId is the only optional key, so the body holds three or four keys.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            body.put("gameWorldId", gameWorldId);
        }
        super.setMessageBody(body);
        super.setResultClass(NXPRemoveKakaoGuildChatUserResult.class);
    }
}

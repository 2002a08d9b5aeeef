/*
 * Builds an authenticated POST to the leave guild chat endpoint. The body has the same shape as
 * the delete request: playerId and gameGuildId are required and gameWorldId is optional.
 */
package kr.co.callalin.npaccount.sns.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.sns.result.NXPLeaveKakaoGuildChatResult;

public class NXPLeaveKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPLeaveKakaoGuildChatRequest(String playerId, String gameGuildId, String gameWorldId) {
        // The credential is read from the session manager singleton when the constructor runs, and
        // the same crypto type is passed twice.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/leaveKakaoGuildChat.nx");
        HashMap<String, Object> body = new HashMap<>();
        body.put("playerId", playerId);
        body.put("gameGuildId", gameGuildId);
        // Omitting the world id leaves a body with only playerId and gameGuildId.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            body.put("gameWorldId", gameWorldId);
        }
        super.setMessageBody(body);
        super.setResultClass(NXPLeaveKakaoGuildChatResult.class);
    }
}

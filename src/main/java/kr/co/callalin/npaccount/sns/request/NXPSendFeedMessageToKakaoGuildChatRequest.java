/*
 * Builds an authenticated POST that sends a feed message to a guild chat. playerId, gameGuildId
 * and message always go in the body, iconImage and gameWorldId only when isNotEmpty accepts them,
 * and the response is read into the feed message result type.
 */
package kr.co.callalin.npaccount.sns.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.sns.result.NXPSendKakaoGuildChatFeedMessageResult;

public class NXPSendFeedMessageToKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPSendFeedMessageToKakaoGuildChatRequest(String playerId, String gameGuildId, String message, String iconImage, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/sendFeedMessageToKakaoGuildChat.nx");
        HashMap<String, Object> body = new HashMap<>();
        body.put("playerId", playerId);
        body.put("gameGuildId", gameGuildId);
        // message is put without any check, so a null or empty message is still sent under its
        // key.
        body.put("message", message);
        // Each optional check is independent of the other, so the body has between three and five
        // keys.
        if (NXStringUtil.isNotEmpty(iconImage)) {
            body.put("iconImage", iconImage);
        }
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            body.put("gameWorldId", gameWorldId);
        }
        super.setMessageBody(body);
        super.setResultClass(NXPSendKakaoGuildChatFeedMessageResult.class);
    }
}

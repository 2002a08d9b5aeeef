/*
 * Builds an authenticated POST that sends a template message to a guild chat, naming a templateId
 * and optionally a map of template arguments.
 */
package kr.co.callalin.npaccount.sns.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.sns.result.NXPSendKakaoGuildChatTemplateMessageResult;

public class NXPSendTemplateMessageToKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPSendTemplateMessageToKakaoGuildChatRequest(String playerId, String gameGuildId, String templateId, Map<String, String> templateArgs, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/sendTemplateMessageToKakaoGuildChat.nx");
        HashMap<String, Object> body = new HashMap<>();
        body.put("playerId", playerId);
        body.put("gameGuildId", gameGuildId);
        // templateId is put unchecked, like the two ids above it.
        body.put("templateId", templateId);
        // Only null is tested here, unlike the string fields, so an empty map is still put under
        // templateArgs. The caller's map object itself goes into the body.
        if (templateArgs != null) {
            body.put("templateArgs", templateArgs);
        }
        // gameWorldId follows the same isNotEmpty rule as in the other guild chat requests.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            body.put("gameWorldId", gameWorldId);
        }
        super.setMessageBody(body);
        super.setResultClass(NXPSendKakaoGuildChatTemplateMessageResult.class);
    }
}

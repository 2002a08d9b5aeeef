/*
 * Builds an authenticated POST to the create guild chat endpoint. The constructor fills a body map
 * with four required fields and up to four optional ones, passes it to the base request, and names
 * the type the response is read into.
 */
package kr.co.callalin.npaccount.sns.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;

public class NXPCreateKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPCreateKakaoGuildChatRequest(String gameGuildId, String gameGuildName, String createdChatPlayerId, String createdChatPlayerCharacterNickName, String gameWorldId, String gameGuildImg, String gameGuildDesc, String createdChatPlayerGameProfileImg) {
        // The session's auth credential is read when the request is built, and the same crypto
        // type is given for both crypto arguments.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/createKakaoGuildChat.nx");
        // Required keys are put even when their value is null, since HashMap accepts null values.
        HashMap<String, Object> body = new HashMap<>();
        body.put("gameGuildId", gameGuildId);
        body.put("gameGuildName", gameGuildName);
        body.put("createdChatPlayerId", createdChatPlayerId);
        body.put("createdChatPlayerCharacterNickName", createdChatPlayerCharacterNickName);
        // Each optional key is written only when NXStringUtil.isNotEmpty accepts it, so a rejected
        // value leaves the key out of the body entirely; with all four accepted the body holds
        // eight keys, with none four.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            body.put("gameWorldId", gameWorldId);
        }
        if (NXStringUtil.isNotEmpty(gameGuildImg)) {
            body.put("gameGuildImg", gameGuildImg);
        }
        if (NXStringUtil.isNotEmpty(gameGuildDesc)) {
            body.put("gameGuildDesc", gameGuildDesc);
        }
        if (NXStringUtil.isNotEmpty(createdChatPlayerGameProfileImg)) {
            body.put("createdChatPlayerGameProfileImg", createdChatPlayerGameProfileImg);
        }
        super.setMessageBody(body);
        super.setResultClass(NXPCreateKakaoGuildChatResult.class);
    }
}

/*
 * Builds an authenticated POST to update a player's guild chat profile. playerId, gameGuildId and
 * playerNickName are required keys, while gameWorldId and playerGameProfileImg are added only when
 * isNotEmpty accepts them.
 */
package kr.co.callalin.npaccount.sns.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.sns.result.NXPUpdateKakaoGuildChatProfileResult;

public class NXPUpdateKakaoGuildChatProfileRequest extends NXToyBoltRequest {
    public NXPUpdateKakaoGuildChatProfileRequest(String playerId, String gameGuildId, String playerNickName, String gameWorldId, String playerGameProfileImg) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/updateKakaoGuildChatProfile.nx");
        HashMap<String, Object> body = new HashMap<>();
        body.put("playerId", playerId);
        body.put("gameGuildId", gameGuildId);
        // The nickname is always put, so this request cannot leave the nickname out while changing
        // only the image.
        body.put("playerNickName", playerNickName);
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            body.put("gameWorldId", gameWorldId);
        }
        if (NXStringUtil.isNotEmpty(playerGameProfileImg)) {
            body.put("playerGameProfileImg", playerGameProfileImg);
        }
        // The body is handed over only after every optional key is decided, and the result class
        // tells the base request which type to read the response into.
        super.setMessageBody(body);
        super.setResultClass(NXPUpdateKakaoGuildChatProfileResult.class);
    }
}

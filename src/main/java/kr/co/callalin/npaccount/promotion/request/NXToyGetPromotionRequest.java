/*
 * Builds the POST call that NPPromotionManager sends for one placement. The reply is parsed into
 * NXToyPromotionResult, whose url decides whether anything is shown.
 */
package kr.co.callalin.npaccount.promotion.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.promotion.result.NXToyPromotionResult;

/**
 * 지면(placement)의 프로모션을 요청합니다.
 */
public class NXToyGetPromotionRequest extends NXToyBoltRequest {

    public NXToyGetPromotionRequest(String placementId) {
        // The credential is read from the session once, at construction; both crypto type
        // arguments are COMMON.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        addPathToHttpURL("/sdk/getPromotion.nx");
        Map<String, Object> body = new HashMap<>();
        // This is the body's only key, for example {"placementId": "main"}.
        body.put("placementId", placementId);
        setMessageBody(body);
        setMethod(NXToyRequestMethod.POST);
        setResultClass(NXToyPromotionResult.class);
    }
}

/*
 * Builds the POST call for a banner group's banner list. The body holds only groupCode, and the
 * reply is parsed into NXToyBannerListResult.
 */
package kr.co.callalin.npaccount.promotion.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.promotion.result.NXToyBannerListResult;

/**
 * 배너 그룹의 노출(광고)배너 목록을 요청합니다.
 */
public class NXToyGetBannerListRequest extends NXToyBoltRequest {

    public NXToyGetBannerListRequest(int groupCode) {
        // The credential is read from the session once, when the request is built; both crypto
        // type arguments are COMMON.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        addPathToHttpURL("/sdk/getBannerList.nx");
        Map<String, Object> body = new HashMap<>();
        // For example, groupCode 5 is sent as {"groupCode": 5}.
        body.put("groupCode", groupCode);
        setMessageBody(body);
        setMethod(NXToyRequestMethod.POST);
        setResultClass(NXToyBannerListResult.class);
    }
}

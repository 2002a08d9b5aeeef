/*
 * Builds the POST call that counts one banner click. The body names the group, the banner and the
 * click kind, and the reply is read as a plain NXToyResult with no payload.
 */
package kr.co.callalin.npaccount.promotion.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 배너 클릭 수를 올립니다. clickType 은 이미지(0) / 버튼(1) 클릭입니다.
 */
public class NXToyIncrBannerClickCountRequest extends NXToyBoltRequest {

    public NXToyIncrBannerClickCountRequest(int groupCode, int bannerSn, int clickType) {
        // The credential is read once, at construction; both crypto type arguments are COMMON.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        addPathToHttpURL("/sdk/incrBannerClickCount.nx");
        Map<String, Object> body = new HashMap<>();
        body.put("groupCode", groupCode);
        body.put("bannerSn", bannerSn);
        // clickType is sent as given, with no range check.
        body.put("clickType", clickType);
        setMessageBody(body);
        setMethod(NXToyRequestMethod.POST);
        setResultClass(NXToyResult.class);
    }
}

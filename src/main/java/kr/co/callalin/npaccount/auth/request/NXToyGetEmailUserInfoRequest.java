/*
 * Builds the same kind of NPSN-encrypted POST as the Kotlin requests, but configures it from a
 * Java constructor. The token to look up is passed in rather than taken from the session.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyEmailUserInfoResult;

/**
 * POST to /sdk/getEmailUserInfo.nx: the email account of the user of the given token. The result
 * is parsed as NXToyEmailUserInfoResult.
 */
public class NXToyGetEmailUserInfoRequest extends NXToyBoltRequest {
    public NXToyGetEmailUserInfoRequest(String npToken) {
        // Java requires super to run first. The session credential authenticates the call, while
        // npToken in the body names the account looked up.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getEmailUserInfo.nx");
        // HashMap accepts a null value, so nothing here rejects a null npToken.
        HashMap<String, Object> body = new HashMap<>();
        body.put("npToken", npToken);
        super.setMessageBody(body);
        super.setResultClass(NXToyEmailUserInfoResult.class);
    }
}

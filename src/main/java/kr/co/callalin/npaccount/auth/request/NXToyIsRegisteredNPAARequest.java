/*
 * Builds the whole request in one constructor. The base class gets the session's current
 * credential and COMMON for both crypto types, then the method, path, body and result class are
 * set in turn.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyCheckEmailAccountRegisteredResult;

/**
 * POST to /sdk/isRegisteredNPAA.nx: whether an email account exists for the address. The result is
 * parsed as NXToyCheckEmailAccountRegisteredResult.
 */
public class NXToyIsRegisteredNPAARequest extends NXToyBoltRequest {
    public NXToyIsRegisteredNPAARequest(String email) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/isRegisteredNPAA.nx");
        HashMap<String, Object> body = new HashMap<>();
        // A null email is not rejected here; it goes into the HashMap as a null value under the
        // "email" key.
        body.put("email", email);
        super.setMessageBody(body);
        super.setResultClass(NXToyCheckEmailAccountRegisteredResult.class);
    }
}

/*
 * Builds the request in its constructor. The session's current credential and COMMON crypto go to
 * the base class, then the method, path and a one-field body are set, with no result class.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

/**
 * POST to /sdk/requestResetPasswordNPAA.nx: asks the server to mail a password reset to the
 * address of an email account. Only the error code of the result is read.
 */
public class NXToyRequestResetPasswordNPAARequest extends NXToyBoltRequest {
    public NXToyRequestResetPasswordNPAARequest(String email) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/requestResetPasswordNPAA.nx");
        HashMap<String, Object> body = new HashMap<>();
        // A new HashMap for each request holds only the address; a null address is stored as a
        // null value.
        body.put("email", email);
        super.setMessageBody(body);
    }
}

/*
 * Builds the sign-up POST in one constructor with a caller-supplied credential and COMMON crypto
 * for header and message. The body holds the e-mail, the password hash, both device identifiers
 * and the fixed os value. Unlike sign-in, it sends no login type.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

/**
 * POST to /sdk/signUpNPAA.nx: creates an email account and signs it in. The password goes out only
 * as its SHA-512 hash. The result is parsed as ToyLoginResult, like a sign-in.
 */
public class NXToySignUpNPAARequest extends NXToyBoltRequest {
    public NXToySignUpNPAARequest(NXPAuthRequestCredential credential, String email, char[] password, String uuid, String uuid2) {
        super(credential, NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/signUpNPAA.nx");
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        // The char array is copied, turned into bytes and hashed. password must be non-null,
        // because its length is read before the copy.
        body.put("passwd", NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))));
        body.put("uuid", uuid);
        body.put("uuid2", uuid2);
        // This os value is the same constant that the sign-in request sends.
        body.put("os", "A");
        super.setMessageBody(body);
        super.setResultClass(ToyLoginResult.class);
    }
}

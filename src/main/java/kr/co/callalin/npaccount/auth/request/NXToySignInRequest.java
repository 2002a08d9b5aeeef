/*
 * Builds a sign-in POST in one constructor from a caller-supplied credential, so it does not read
 * the session manager. The body gets the id, the password hash, both device identifiers, the login
 * type and a fixed os value, then any optional fields. COMMON is used for both header and message
 * crypto.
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

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

/**
 * POST to /sdk/signIn.nx: signs in with a provider id and password of the given login type. The
 * password goes out only as its SHA-512 hash. The result is parsed as ToyLoginResult.
 */
public class NXToySignInRequest extends NXToyBoltRequest {
    public NXToySignInRequest(NXPAuthRequestCredential credential, String id, char[] password, String uuid, String uuid2,
                              int loginType, NXToySignInRequestOptionalBody optionalBody) {
        super(credential, NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/signIn.nx");
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        // The hash is taken from a copy, so the caller's array stays as it is until the caller
        // clears it.
        body.put("passwd", NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))));
        body.put("uuid", uuid);
        body.put("uuid2", uuid2);
        // The login type is sent under the key memType, like the other requests keyed by login
        // type.
        body.put("memType", loginType);
        body.put("os", "A");
        // A null optionalBody adds nothing. Otherwise its non-null fields go in after the fixed
        // keys: a non-null email makes the body seven entries instead of six.
        if (optionalBody != null) {
            optionalBody.putTo(body);
        }
        super.setMessageBody(body);
        super.setResultClass(ToyLoginResult.class);
    }
}

/*
 * Builds a POST to the arena verify-unprotect endpoint for an N user, carrying the verification
 * code, the email, a SHA-512 digest of the password and the language. Credential and crypto setup
 * match the other arena requests, and the reply is read as NXPVerifyUnprotectNUserResult.
 */
package kr.co.callalin.android.sns.nxarena.api.request;

import androidx.annotation.NonNull;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.android.sns.nxarena.api.result.NXPVerifyUnprotectNUserResult;

public class NXPVerifyUnprotectNUserRequest extends NXToyBoltRequest {

    public NXPVerifyUnprotectNUserRequest(@NonNull String authCode, @NonNull String email, @NonNull char[] password, @NonNull String language){
        super(
                NXToySessionManager.getInstance().getAuthRequestCredential(),
                NXToyCryptoType.COMMON,
                NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/verifyUnprotectNUser.nx");

        Map<String,String> params = new HashMap<>();
        // The caller's authCode is sent as verificationCode, alongside the email it was issued
        // for.
        params.put("verificationCode", authCode);
        params.put("email", email);

        // The digest is computed from a copy of the password array, and the plain characters are
        // not placed in the body.
        final byte[] passwdBytes = NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length));
        final String encPasswd = NXCrypto.sha512(passwdBytes);
        params.put("passwd", encPasswd);
        params.put("language", language);

        // The finished four-field map becomes the body, and the reply type is fixed to the
        // unprotect result.
        super.setMessageBody(params);
        super.setResultClass(NXPVerifyUnprotectNUserResult.class);
    }
}

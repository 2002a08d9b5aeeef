/*
 * Builds a POST to the arena sign-up endpoint that carries the user id, a SHA-512 digest of the
 * password and the language. It uses the session's auth credential and COMMON crypto, and the
 * reply is read as NXPSignUpArenaAccountResult.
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

import kr.co.callalin.android.sns.nxarena.api.result.NXPSignUpArenaAccountResult;

public class NXPSignUpArenaAccountRequest extends NXToyBoltRequest {

    public NXPSignUpArenaAccountRequest(@NonNull String userId, @NonNull char[] password, @NonNull String language){

        super(
                NXToySessionManager.getInstance().getAuthRequestCredential(),
                NXToyCryptoType.COMMON,
                NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/signUp.nx");

        Map<String,String> params = new HashMap<>();
        // The key is spelled userID here, unlike the email key in the sibling arena requests.
        params.put("userID", userId);

        // The digest is taken from a copy of the password array, and only that digest is sent
        // under passwd.
        final byte[] passwdBytes = NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length));
        final String encPasswd = NXCrypto.sha512(passwdBytes);
        params.put("passwd", encPasswd);
        params.put("language", language);

        // Parameters are complete before setMessageBody, so nothing added afterwards would reach
        // the body.
        super.setMessageBody(params);
        super.setResultClass(NXPSignUpArenaAccountResult.class);
    }
}

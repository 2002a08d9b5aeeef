/*
 * Builds a POST to the arena verify-reset-password endpoint. It sends the verification code, the
 * email, a SHA-512 digest of the password and the language, using the session's auth credential
 * with COMMON crypto. The reply is parsed into NXPVerifyArenaAccountForResetPasswordResult.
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

import kr.co.callalin.android.sns.nxarena.api.result.NXPVerifyArenaAccountForResetPasswordResult;

public class NXPVerifyArenaAccountForResetPasswordRequest extends NXToyBoltRequest {

    public NXPVerifyArenaAccountForResetPasswordRequest(@NonNull String authCode, @NonNull String email, @NonNull char[] password, @NonNull String language){
        super(
                NXToySessionManager.getInstance().getAuthRequestCredential(),
                NXToyCryptoType.COMMON,
                NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/verifyResetPassword.nx");

        Map<String,String> params = new HashMap<>();
        // The authCode argument is sent under the key verificationCode.
        params.put("verificationCode", authCode);
        params.put("email", email);

        // The password is converted from a copy of the caller's array and hashed. Only the SHA-512
        // string goes into passwd.
        final byte[] passwordBytes = NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length));
        final String encPassword = NXCrypto.sha512(passwordBytes);
        params.put("passwd", encPassword);

        params.put("language", language);

        // The body is set from the finished map, and the result class tells the base request how
        // to read the reply.
        super.setMessageBody(params);
        super.setResultClass(NXPVerifyArenaAccountForResetPasswordResult.class);
    }
}

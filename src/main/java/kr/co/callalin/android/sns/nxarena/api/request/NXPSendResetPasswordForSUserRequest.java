/*
 * Builds a POST to the arena reset-password endpoint for an S user. It sends the email, SHA-512
 * digests of the old and new passwords, and the language as a form map, using the session's auth
 * credential with COMMON crypto both ways. The response is parsed into
 * NXPSendResetPasswordForSUserResult.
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

import kr.co.callalin.android.sns.nxarena.api.result.NXPSendResetPasswordForSUserResult;

public class NXPSendResetPasswordForSUserRequest extends NXToyBoltRequest {

    public NXPSendResetPasswordForSUserRequest(@NonNull String email, @NonNull char[] oldPassword, @NonNull char[] newPassword, @NonNull String language){
        super(
                NXToySessionManager.getInstance().getAuthRequestCredential(),
                NXToyCryptoType.COMMON,
                NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/sendResetPasswordForSUser.nx");

        Map<String,String> params = new HashMap<>();
        params.put("email", email);

        // Each password is converted from a copy of the caller's array, so the byte conversion
        // works on its own array and not the caller's.
        final byte[] oldPasswordBytes = NXByteUtil.charArrayToBytes(Arrays.copyOf(oldPassword, oldPassword.length));
        final byte[] newPasswordBytes = NXByteUtil.charArrayToBytes(Arrays.copyOf(newPassword, newPassword.length));
        final String encOldPasswd = NXCrypto.sha512(oldPasswordBytes);
        final String encNewPasswd = NXCrypto.sha512(newPasswordBytes);

        // Only the digests go into the body, under passwd and newPasswd; the plain characters
        // never enter params.
        params.put("passwd", encOldPasswd);
        params.put("newPasswd", encNewPasswd);

        params.put("language", language);

        // The body and result class are set last, once params holds all four fields.
        super.setMessageBody(params);
        super.setResultClass(NXPSendResetPasswordForSUserResult.class);
    }
}

/*
 * Typed result of one request that adds no fields of its own, so only its type tells which call it
 * answers. Every constructor passes its arguments straight to NXToyResult. The no-argument form
 * starts an empty result; the others carry an error code, text, optional detail and a request tag.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of sending the password reset mail to an Arena user.
 */
public class NXPSendResetPasswordForSUserResult extends NXToyResult {
    public NXPSendResetPasswordForSUserResult() {
        super();
    }

    public NXPSendResetPasswordForSUserResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPSendResetPasswordForSUserResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPSendResetPasswordForSUserResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

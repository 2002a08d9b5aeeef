/*
 * Adds no fields or logic, so the class name alone tells this verification outcome apart from the
 * other results. The four constructors mirror NXToyResult's and hand it the error code, text,
 * detail and request tag unchanged.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of verifying an Arena account before its password is reset.
 */
public class NXPVerifyArenaAccountForResetPasswordResult extends NXToyResult {
    public NXPVerifyArenaAccountForResetPasswordResult() {
        super();
    }

    public NXPVerifyArenaAccountForResetPasswordResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPVerifyArenaAccountForResetPasswordResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPVerifyArenaAccountForResetPasswordResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * A marker subclass of NXToyResult: it stores nothing beyond the base class and exists so this
 * verification step has its own result type. Each constructor passes every argument straight
 * through to the base constructor with the same parameters.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of verifying an unprotected Nexon user for Arena.
 */
public class NXPVerifyUnprotectNUserResult extends NXToyResult {
    public NXPVerifyUnprotectNUserResult() {
        super();
    }

    public NXPVerifyUnprotectNUserResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPVerifyUnprotectNUserResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPVerifyUnprotectNUserResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * A result type with no fields of its own. Its four constructors pass the error code, text, detail
 * and request tag straight to NXToyResult, so the outcome is carried only in those inherited
 * fields.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of verifying the parental identity of a minor.
 */
public class NPVerifyParentalIdentityResult extends NXToyResult {
    public NPVerifyParentalIdentityResult() {
        super();
    }

    public NPVerifyParentalIdentityResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NPVerifyParentalIdentityResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NPVerifyParentalIdentityResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * A subclass with no added state: its type alone marks a sign-up outcome. Each constructor
 * forwards its error code, text, detail and request tag to the matching NXToyResult constructor,
 * or calls the no-argument one.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of signing up an Arena account.
 */
public class NXPSignUpArenaAccountResult extends NXToyResult {
    public NXPSignUpArenaAccountResult() {
        super();
    }

    public NXPSignUpArenaAccountResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPSignUpArenaAccountResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPSignUpArenaAccountResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

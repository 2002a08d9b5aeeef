/*
 * A result type whose payload is a nested ResultSet holding the reissued token. The four
 * constructors only forward the inherited error fields to NXToyResult and leave the payload empty.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of agreeing to terms without updating the toy token; the NP token is reissued.
 */
public class NXPAgreeTermsWithoutUpdateToyTokenResult extends NXToyResult {
    /**
     * Starts as an empty ResultSet, so result is non-null on a new instance and npToken reads as
     * null until it is filled.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String npToken;
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult() {
        super();
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * Carries one mgToken string inside a ResultSet under result. The four constructors pass their
 * error arguments straight to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Guest backup code (migration token) of the guest user.
 */
public class NXToyCreateMGTokenResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Null on a new instance and on any error-built one, since no constructor fills it.
         */
        public String mgToken;
    }

    public NXToyCreateMGTokenResult() {
        super();
    }

    public NXToyCreateMGTokenResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyCreateMGTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyCreateMGTokenResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

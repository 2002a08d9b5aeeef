/*
 * Reports registration as an int in ResultSet.isRegistered rather than a boolean. The constructors
 * forward error values to NXToyResult only.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Whether an email account is registered (1).
 */
public class NXToyCheckEmailAccountRegisteredResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Defaults to 0, so a freshly built or error-built result cannot be told apart here from
         * an account reported as not registered.
         */
        public int isRegistered;
    }

    public NXToyCheckEmailAccountRegisteredResult() {
        super();
    }

    public NXToyCheckEmailAccountRegisteredResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyCheckEmailAccountRegisteredResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyCheckEmailAccountRegisteredResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * Pairs an NXPPolicy with an int subscription value in a ResultSet. The constructors forward error
 * values to NXToyResult and leave both fields at their defaults.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Email receipt policy.
 */
public class NXToyEmailPolicyResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public NXPPolicy policy;
        /**
         * An int, not a boolean, so it starts at 0; a fresh or error-built result reads as the 0
         * state until this is set.
         */
        public int isSubscription;
    }

    public NXToyEmailPolicyResult() {
        super();
    }

    public NXToyEmailPolicyResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyEmailPolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyEmailPolicyResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

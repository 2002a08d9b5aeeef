/*
 * Pairs an NXPPolicy with an int subscription value in a ResultSet, the same shape as
 * NXToyEmailPolicyResult. The constructors forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Phone number receipt policy and whether the user subscribed (1).
 */
public class NXToyPhoneNumberPolicyResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public NXPPolicy policy;
        /**
         * Starts at 0 on every new or error-built result, so a 0 here does not by itself show that
         * the field was filled.
         */
        public int isSubscription;
    }

    public NXToyPhoneNumberPolicyResult() {
        super();
    }

    public NXToyPhoneNumberPolicyResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyPhoneNumberPolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyPhoneNumberPolicyResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * Carries one NPPushPolicies object in a ResultSet. The constructors forward error code, text,
 * detail and request tag to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import kr.co.callalin.npaccount.push.NPPushPolicies;

/**
 * Push policies (ad and night push) of the signed-in user.
 */
public class NXToyGetPushPolicyResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Null until assigned; because result itself is always allocated, the null check belongs
         * on result.policies, not on result.
         */
        public NPPushPolicies policies;
    }

    public NXToyGetPushPolicyResult() {
        super();
    }

    public NXToyGetPushPolicyResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyGetPushPolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyGetPushPolicyResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * Holds a list of NXPPolicy entries in a ResultSet under result. The four constructors pass error
 * arguments to NXToyResult and touch nothing else.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;

/**
 * Policies of the signed-in user.
 */
public class NXToyGetPolicyListResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Left uninitialized, so it is null, not empty, on a new or error-built result; check it
         * before iterating.
         */
        public List<NXPPolicy> policyList;
    }

    public NXToyGetPolicyListResult() {
        super();
    }

    public NXToyGetPolicyListResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyGetPolicyListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyGetPolicyListResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

/*
 * A result type with a nested ResultSet that names a policy and says whether it is on. The four
 * constructors forward the inherited error fields to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Advertisement text message policy.
 */
public class NXPGetAdMessagePolicyResult extends NXToyResult {
    /**
     * Starts as an empty ResultSet, so result is non-null on a new instance.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String name;
        /**
         * This is a primitive, so it starts false on a new ResultSet and can never be null.
         */
        public boolean enable;
    }

    public NXPGetAdMessagePolicyResult() {
        super();
    }

    public NXPGetAdMessagePolicyResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPGetAdMessagePolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPGetAdMessagePolicyResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

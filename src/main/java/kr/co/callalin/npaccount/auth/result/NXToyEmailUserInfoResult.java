/*
 * Keeps email on the object itself and the provider id in a nested Extend object instead of a
 * ResultSet. The constructors forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Email account of the signed-in user.
 */
public class NXToyEmailUserInfoResult extends NXToyResult {
    public String email;
    /**
     * Allocated by every constructor, so extend.id can be read without a null check on extend; id
     * itself starts null.
     */
    public Extend extend = new Extend();

    /**
     * Provider id of the email account.
     */
    public static class Extend extends NXClassInfo {
        public String id;
    }

    public NXToyEmailUserInfoResult() {
        super();
    }

    public NXToyEmailUserInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyEmailUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyEmailUserInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

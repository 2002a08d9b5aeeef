/*
 * Stores the security state as a raw int in a ResultSet, and the SecurityState enum maps each
 * constant to an int through getValue: NOT_OTP_USER 0, OTP_USER 1, ARENA_EMAIL_USER 2. No method
 * maps an int back to a constant, so callers compare result.securityState with getValue().
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Security state of the user (see SecurityState).
 */
public class NXToyGetUserSecurityInfoResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Defaults to 0, which equals NOT_OTP_USER.getValue(), so an unfilled result reads as that
         * state.
         */
        public int securityState;
    }

    /**
     * Security state of a user: a user without OTP, a user with OTP, or an Arena email user.
     */
    public enum SecurityState {
        NOT_OTP_USER(0),
        OTP_USER(1),
        ARENA_EMAIL_USER(2);

        /**
         * Set once per constant by the constructor; callers match securityState against this int,
         * not against ordinal().
         */
        private final int value;

        SecurityState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public NXToyGetUserSecurityInfoResult() {
        super();
    }

    public NXToyGetUserSecurityInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyGetUserSecurityInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyGetUserSecurityInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

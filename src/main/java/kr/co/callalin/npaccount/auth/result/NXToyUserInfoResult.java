/*
 * Gathers guid, npToken, npaCode, email and two nested user records in a ResultSet: an
 * NpsnUserInfo with member id and type, and an nkUserInfo object. The constructors forward error
 * values to NXToyResult and create only the ResultSet, not the nested records.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import kr.co.callalin.npaccount.auth.result.model.NexonUserInfo;

/**
 * User info of the signed-in user: its NPSN, tokens and membership.
 */
public class NXToyUserInfoResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String guid;
        public String npToken;
        public String npaCode;
        public String email;
        /**
         * Not allocated, unlike result itself, so reading result.npsnUserInfo.memID throws
         * NullPointerException until this field is assigned.
         */
        public NpsnUserInfo npsnUserInfo;
        public NexonUserInfo nkUserInfo;
    }

    /**
     * Member of the NPSN: its member id and member type.
     */
    public static class NpsnUserInfo extends NXClassInfo {
        public String memID;
        /**
         * Defaults to 0 until assigned, while memID starts null.
         */
        public int memType;
    }

    public NXToyUserInfoResult() {
        super();
    }

    public NXToyUserInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyUserInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

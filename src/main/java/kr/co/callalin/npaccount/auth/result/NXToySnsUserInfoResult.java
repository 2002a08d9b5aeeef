/*
 * Carries an SNS type, id, name, picture URL and access token in a ResultSet. Only the no-argument
 * and the code, text and detail constructors exist, both forwarding to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * An SNS provider's account: its member id, name, picture and access token.
 */
public class NXToySnsUserInfoResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Defaults to 0, and the string fields below stay null until assigned.
         */
        public int snsType;
        public String id;
        public String name;
        public String pictureUrl;
        public String accessToken;
    }

    public NXToySnsUserInfoResult() {
        super();
    }

    public NXToySnsUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}

/*
 * Carries one phoneNumber string in a ResultSet under result. The constructors forward error code,
 * text, detail and request tag to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Phone number of the device.
 */
public class NXToyPhoneNumberResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Null until assigned, including whenever an error constructor built the object.
         */
        public String phoneNumber;
    }

    public NXToyPhoneNumberResult() {
        super();
    }

    public NXToyPhoneNumberResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyPhoneNumberResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyPhoneNumberResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

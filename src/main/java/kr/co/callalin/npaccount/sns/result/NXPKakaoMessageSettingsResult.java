/*
 * Carries the Kakao message receipt setting in a ResultSet made with the result, beside the error
 * values the constructors hand to NXToyResult.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Kakao message receipt setting after the settings form closes.
 */
public class NXPKakaoMessageSettingsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Primitive, so it reads false until set, including on a result made only from an error.
         */
        public boolean isAllowedMessage;
    }

    public NXPKakaoMessageSettingsResult() {
        super();
    }

    public NXPKakaoMessageSettingsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPKakaoMessageSettingsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPKakaoMessageSettingsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

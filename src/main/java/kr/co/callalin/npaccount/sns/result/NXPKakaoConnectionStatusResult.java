/*
 * Carries whether Kakao is connected, inside a ResultSet made with the result, beside the
 * NXToyResult error values.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Kakao connection status.
 */
public class NXPKakaoConnectionStatusResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * A primitive boolean, so a result built only from an error code still reads false; check
         * the error code before reading it as not connected.
         */
        public boolean isConnected;
    }

    public NXPKakaoConnectionStatusResult() {
        super();
    }

    public NXPKakaoConnectionStatusResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPKakaoConnectionStatusResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPKakaoConnectionStatusResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}

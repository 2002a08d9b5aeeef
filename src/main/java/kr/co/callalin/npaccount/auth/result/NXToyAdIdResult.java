/*
 * Pairs a device ad id with a tracking-limit flag in the nested ResultSet. The four constructors
 * pass error code, text, detail and request tag to NXToyResult unchanged.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Advertising id of the device and whether ad tracking is limited.
 */
public class NXToyAdIdResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String adId;
        /**
         * Primitive, so it reads false until set; a result built by any constructor, error ones
         * included, also reports false here.
         */
        public boolean isLimitAdTrackingEnabled;
    }

    public NXToyAdIdResult() {
        super();
    }

    public NXToyAdIdResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyAdIdResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyAdIdResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
